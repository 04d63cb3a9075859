/*
 * Checks that SecretBytes and ImmutableBytes copy the caller's array when created and copy again
 * on every read, so neither later writes to the source nor writes to a returned array change the
 * stored value. It also checks that reading a SecretBytes without an access token throws.
 */
package crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.crypto.tink.InsecureSecretKeyAccess;

import org.junit.Test;

public class SecretBytesTest {

    @Test
    public void copiesTheCallersBytes() {
        byte[] key = {1, 2, 3, (byte) 0xff};
        SecretBytes secret = SecretBytes.of(key, InsecureSecretKeyAccess.get());
        ImmutableBytes before = ImmutableBytes.of(key);
        // Changing the source after creation must not reach either stored value.
        key[0] = 9;
        assertEquals(4, secret.size());
        assertEquals(1, secret.toByteArray(InsecureSecretKeyAccess.get())[0]);
        // What the holder reads is a copy: writing into it changes neither value.
        secret.toByteArray(InsecureSecretKeyAccess.get())[0] = 9;
        before.toByteArray()[0] = 9;
        assertEquals(1, secret.toByteArray(InsecureSecretKeyAccess.get())[0]);
        // toString prints the bytes as hex in order, inside "Bytes(...)".
        assertEquals("Bytes(010203ff)", before.toString());
        assertEquals(ImmutableBytes.of(new byte[]{1, 2, 3, (byte) 0xff}), before);
        // Equality is by content: key now begins with 9, so it differs from the stored value.
        assertNotEquals(ImmutableBytes.of(key), before);
    }

    @Test(expected = NullPointerException.class)
    public void theSecretIsReadOnlyWithTheAccessToken() {
        // A null access token makes the read throw NullPointerException.
        SecretBytes.of(new byte[]{1}, InsecureSecretKeyAccess.get()).toByteArray(null);
    }
}
