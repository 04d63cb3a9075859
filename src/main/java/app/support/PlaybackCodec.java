/*
 * Decodes a Bundle into a com.google.android.exoplayer2.p_2. It reads the id and three optional
 * nested bundles, decoding metadata through MediaMetadataCodec and clipping through TimingCodec.
 * When a nested bundle is absent it uses a shared default object instead. onResult only reads a
 * field to initialize FirebaseMessageService.
 */
package app.support;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.MediaMetadata;
import com.belrito.base.service.FirebaseMessageService;

import java.util.Objects;

import app.shopify2.ResultCallback3;

public final class PlaybackCodec implements Bundleable.Creator, com.google.crypto.tink.internal.l_2.a_2, ResultCallback3,
        ea.o_2.t2_2, ea.o_2.i9_2 {
    public static final PlaybackCodec TYPE_ZERO = new PlaybackCodec(0);
    public static final PlaybackCodec TYPE_ONE = new PlaybackCodec(1);
    public static final PlaybackCodec TYPE_SEVEN = new PlaybackCodec(7);
    public final int type;

    public PlaybackCodec(int type) {
        this.type = type;
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        com.google.android.exoplayer2.p_2.f_2 liveConfiguration;
        // A missing id becomes the empty string.
        String mediaId = bundle.getString(com.google.android.exoplayer2.p_2.a(0), "");
        Objects.requireNonNull(mediaId);
        Bundle liveBundle = bundle.getBundle(com.google.android.exoplayer2.p_2.a(1));
        // With no live bundle, the shared f_2.l value is used. Otherwise the same five keys and
        // sentinel defaults as PaymentCodec.fromBundle are read.
        if (liveBundle == null) {
            liveConfiguration = com.google.android.exoplayer2.p_2.f_2.l;
        }
        else {
            com.google.android.exoplayer2.p_2.f_2 unset = com.google.android.exoplayer2.p_2.f_2.l;
            long targetOffset = liveBundle.getLong(com.google.android.exoplayer2.p_2.f_2.a(0), -9223372036854775807L);
            long minOffset = liveBundle.getLong(com.google.android.exoplayer2.p_2.f_2.a(1), -9223372036854775807L);
            long maxOffset = liveBundle.getLong(com.google.android.exoplayer2.p_2.f_2.a(2), -9223372036854775807L);
            float minSpeed = liveBundle.getFloat(com.google.android.exoplayer2.p_2.f_2.a(3), -3.4028235E38f);
            float maxSpeed = liveBundle.getFloat(com.google.android.exoplayer2.p_2.f_2.a(4), -3.4028235E38f);
            liveConfiguration = new com.google.android.exoplayer2.p_2.f_2(targetOffset, minOffset, maxOffset, minSpeed, maxSpeed);
        }
        Bundle metadataBundle = bundle.getBundle(com.google.android.exoplayer2.p_2.a(2));
        // MediaMetadata.O must be a MediaMetadataCodec, and p_2.c_2.l below must be a TimingCodec,
        // or these casts throw ClassCastException.
        MediaMetadata mediaMetadata = metadataBundle == null ? MediaMetadata.N
                : (MediaMetadata) ((MediaMetadataCodec) MediaMetadata.O).fromBundle(metadataBundle);
        Bundle clippingBundle = bundle.getBundle(com.google.android.exoplayer2.p_2.a(3));
        com.google.android.exoplayer2.p_2.d_2 clipping = clippingBundle == null ? com.google.android.exoplayer2.p_2.d_2.m
                : (com.google.android.exoplayer2.p_2.d_2) ((TimingCodec) com.google.android.exoplayer2.p_2.c_2.l).fromBundle(clippingBundle);
        // The constructor's third argument is passed as null.
        return new com.google.android.exoplayer2.p_2(mediaId, clipping, null, liveConfiguration, mediaMetadata);
    }

    @Override
    public void onResult(boolean success, Object[] messageData) {
        // Reading the field triggers the class's initialization.
        int state = FirebaseMessageService.DEFAULT_STATE;
    }
}
