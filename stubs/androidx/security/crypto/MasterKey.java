/*
 * Stand-in for androidx.security:security-crypto's MasterKey. The served library keeps its key in
 * the Android keystore, which Robolectric does not have, so it cannot run here; this plain stand-in
 * holds only the key's alias and scheme (no key material).
 */
package androidx.security.crypto;

import android.content.Context;
import java.io.IOException;
import java.security.GeneralSecurityException;

/** The key that protects EncryptedSharedPreferences. */
public final class MasterKey {
    public static final String DEFAULT_MASTER_KEY_ALIAS = "_androidx_security_master_key_";

    public enum KeyScheme { AES256_GCM }

    private final String alias;
    private final KeyScheme scheme;

    MasterKey(String alias, KeyScheme scheme) {
        this.alias = alias;
        this.scheme = scheme;
    }

    public String getKeyAlias() { return alias; }
    public KeyScheme getKeyScheme() { return scheme; }

    public static final class Builder {
        private final String alias;
        private KeyScheme scheme;

        public Builder(Context context) {
            this(context, DEFAULT_MASTER_KEY_ALIAS);
        }

        public Builder(Context context, String alias) {
            this.alias = alias;
        }

        public Builder setKeyScheme(KeyScheme scheme) {
            this.scheme = scheme;
            return this;
        }

        public MasterKey build() throws GeneralSecurityException, IOException {
            if (scheme == null) throw new IllegalArgumentException("build() called before setKeyScheme()");
            return new MasterKey(alias, scheme);
        }
    }
}
