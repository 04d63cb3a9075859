package crypto;

import com.google.crypto.tink.annotations.Alpha;
import com.google.errorprone.annotations.Immutable;

import com.google.crypto.tink.SecretKeyAccess;

import java.util.Objects;

/**
 * An immutable representation of a byte[] which holds sensitive information.
 */
@Immutable
@Alpha
public final class SecretBytes {
    private final ImmutableBytes bytes;

    public SecretBytes(final ImmutableBytes bytes) {
        this.bytes = bytes;
    }

    /**
     * Wraps a copy of the bytes in an immutable interface, marking that the data should be
     * handled with care.
     */
    public static SecretBytes of(
            final byte[] bytes,
            final SecretKeyAccess access) {
        Objects.requireNonNull(bytes, "data must be non-null");
        // The bytes are copied, so the caller may overwrite its array afterwards without affecting
        // this value.
        return new SecretBytes(new ImmutableBytes(bytes, 0, bytes.length));
    }

    /** A copy of the secret, only for a caller that holds the access token. */
    public byte[] toByteArray(final SecretKeyAccess access) {
        Objects.requireNonNull(access, "SecretKeyAccess required");
        return bytes.toByteArray();
    }

    public int size() {
        // Byte count, e.g. 32 for a 32-byte array.
        return bytes.size();
    }
}
