/*
 * Holds a crypto configuration made of a scheme UUID, a data byte array and an optional flag. It
 * also holds a device flag worked out once when the class loads, which is true only when the
 * manufacturer string matches and the model is one of the two listed.
 */
package app.task;

import java.util.UUID;

import com.google.android.exoplayer2.decoder.CryptoConfig;
import com.google.android.exoplayer2.util.Util;

public final class WidevineRequest implements CryptoConfig {
    public static final boolean IS_AMAZON_FIRE_TV;
    public final UUID uuid;
    public final byte[] data;
    public final boolean optional;

    static {
        boolean isFireTv = false;
        if ("Amazon".equals(Util.MANUFACTURER)) {
            String model = Util.MODEL;
            if ("AFTM".equals(model) || "AFTB".equals(model)) {
                isFireTv = true;
            }
        }
        IS_AMAZON_FIRE_TV = isFireTv;
    }

    public WidevineRequest(UUID uuid, byte[] data, boolean optional) {
        this.uuid = uuid;
        this.data = data;
        this.optional = optional;
    }
}
