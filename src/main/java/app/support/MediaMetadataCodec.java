/*
 * Rebuilds media metadata from a Bundle. fromBundle fills a MediaMetadata.b_2 builder field by
 * field and returns the result of its a(). Integers are read through BundleFieldUtil and the two
 * nested rating bundles through RatingCodec.INSTANCE. The b method only hands
 * TaggedFunction.INSTANCE to the query it receives. The three shared instances differ only in
 * their type value.
 */
package app.support;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.MediaMetadata;

import app.belrito.query.TaggedFunction;

public final class MediaMetadataCodec implements Bundleable.Creator, com.google.crypto.tink.internal.n_2.a_2,
        ea.o_2.a8_2, ea.o_2.t2_2 {
    public static final MediaMetadataCodec TYPE_ZERO = new MediaMetadataCodec(0);
    public static final MediaMetadataCodec TYPE_ONE = new MediaMetadataCodec(1);
    public static final MediaMetadataCodec TYPE_SEVEN = new MediaMetadataCodec(7);
    public final int type;

    public MediaMetadataCodec(int type) {
        this.type = type;
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        MediaMetadata.b_2 builder = new MediaMetadata.b_2();
        // Text fields and the two URIs are read without a presence check, so an absent key leaves
        // null in the builder.
        builder.a = bundle.getCharSequence(MediaMetadata.b(0));
        builder.b = bundle.getCharSequence(MediaMetadata.b(1));
        builder.c = bundle.getCharSequence(MediaMetadata.b(2));
        builder.d = bundle.getCharSequence(MediaMetadata.b(3));
        builder.e = bundle.getCharSequence(MediaMetadata.b(4));
        builder.f = bundle.getCharSequence(MediaMetadata.b(5));
        builder.g = bundle.getCharSequence(MediaMetadata.b(6));
        builder.h = (Uri) bundle.getParcelable(MediaMetadata.b(7));
        // A missing artwork array stays null.
        byte[] artworkData = bundle.getByteArray(MediaMetadata.b(10));
        Integer integer = null;
        // Integer fields are read only when their key is present, because getInt on an absent key
        // returns 0 and would turn "not set" into 0. The check uses MediaMetadata.b(n) while the
        // read uses BundleFieldUtil's base-36 key for the same n, so both must produce the same
        // string.
        if (bundle.containsKey(MediaMetadata.b(29))) {
            integer = BundleFieldUtil.getInteger(29, bundle);
        }
        // The artwork array is cloned, so later changes to the bundle's array do not reach the
        // builder.
        builder.k = artworkData == null ? null : ((byte[]) artworkData.clone());
        builder.l = integer;
        builder.m = (Uri) bundle.getParcelable(MediaMetadata.b(11));
        builder.x = bundle.getCharSequence(MediaMetadata.b(22));
        builder.y = bundle.getCharSequence(MediaMetadata.b(23));
        builder.z = bundle.getCharSequence(MediaMetadata.b(24));
        builder.C = bundle.getCharSequence(MediaMetadata.b(27));
        builder.D = bundle.getCharSequence(MediaMetadata.b(28));
        builder.E = bundle.getCharSequence(MediaMetadata.b(30));
        // The extras at key 1000 are stored as the nested Bundle itself, without decoding.
        builder.F = bundle.getBundle(MediaMetadata.b(1000));
        // Each rating, keys 8 and 9, is decoded only when its key exists and holds a non-null
        // Bundle; otherwise that builder field is left as it was.
        if (bundle.containsKey(MediaMetadata.b(8))) {
            Bundle bundle1 = bundle.getBundle(MediaMetadata.b(8));
            if (bundle1 != null) {
                builder.i = (com.google.android.exoplayer2.v_2) RatingCodec.INSTANCE.fromBundle(bundle1);
            }
        }
        if (bundle.containsKey(MediaMetadata.b(9))) {
            Bundle bundle2 = bundle.getBundle(MediaMetadata.b(9));
            if (bundle2 != null) {
                builder.j = (com.google.android.exoplayer2.v_2) RatingCodec.INSTANCE.fromBundle(bundle2);
            }
        }
        if (bundle.containsKey(MediaMetadata.b(12))) {
            builder.n = BundleFieldUtil.getInteger(12, bundle);
        }
        if (bundle.containsKey(MediaMetadata.b(13))) {
            builder.o = BundleFieldUtil.getInteger(13, bundle);
        }
        if (bundle.containsKey(MediaMetadata.b(14))) {
            builder.p = BundleFieldUtil.getInteger(14, bundle);
        }
        if (bundle.containsKey(MediaMetadata.b(15))) {
            // Key 15 holds a boolean rather than an int. Checking presence first keeps false and
            // absent distinct.
            builder.q = bundle.getBoolean(MediaMetadata.b(15));
        }
        if (bundle.containsKey(MediaMetadata.b(16))) {
            builder.r = BundleFieldUtil.getInteger(16, bundle);
        }
        if (bundle.containsKey(MediaMetadata.b(17))) {
            builder.s = BundleFieldUtil.getInteger(17, bundle);
        }
        if (bundle.containsKey(MediaMetadata.b(18))) {
            builder.t = BundleFieldUtil.getInteger(18, bundle);
        }
        if (bundle.containsKey(MediaMetadata.b(19))) {
            builder.u = BundleFieldUtil.getInteger(19, bundle);
        }
        if (bundle.containsKey(MediaMetadata.b(20))) {
            builder.v = BundleFieldUtil.getInteger(20, bundle);
        }
        if (bundle.containsKey(MediaMetadata.b(21))) {
            builder.w = BundleFieldUtil.getInteger(21, bundle);
        }
        if (bundle.containsKey(MediaMetadata.b(25))) {
            builder.A = BundleFieldUtil.getInteger(25, bundle);
        }
        if (bundle.containsKey(MediaMetadata.b(26))) {
            builder.B = BundleFieldUtil.getInteger(26, bundle);
        }
        return builder.a();
    }

    @Override
    public void b(ea.o_2.z7_2 query) {
        query.d(TaggedFunction.INSTANCE);
    }
}
