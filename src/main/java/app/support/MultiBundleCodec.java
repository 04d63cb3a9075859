/*
 * Groups three unrelated jobs. a appends a product-connection selection to a query's text: filter
 * data, page info, and edges whose node body ProductFieldsQuery writes into the same
 * StringBuilder. parseKey checks and parses a Tink XChaCha20Poly1305 key serialization. fromBundle
 * rebuilds either a DeviceInfo or a k_2.b_2, depending on type.
 */
package app.support;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.crypto.tink.internal.KeyParser;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.j_2;

import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.Objects;

import app.shopify2.ProductFieldsQuery;

import x4.k_2;

public final class MultiBundleCodec implements Bundleable.Creator, com.google.android.exoplayer2.drm.c_2.b_2,
        KeyParser.KeyParsingFunction, ea.o_2.r9_2, ea.o_2.i9_2 {
    public static final MultiBundleCodec TYPE_ONE = new MultiBundleCodec(1);
    public static final MultiBundleCodec TYPE_TWO = new MultiBundleCodec(2);
    public static final MultiBundleCodec TYPE_THREE = new MultiBundleCodec(3);
    public static final MultiBundleCodec TYPE_EIGHT = new MultiBundleCodec(8);
    public final int type;

    public MultiBundleCodec(int type) {
        this.type = type;
    }

    /**
     * Text is appended in strict order. For example, the filter block comes out as
     * filters{id,type,label,values{id,input,label,count}}, so each brace must be closed before the
     * next query.b call.
     */
    public void a(ea.o_2.h9_2 query) {
        query.b("filters");
        query.a.append('{');
        query.a.append("id").append(',').append("type").append(',').append("label").append(',').append("values").append('{').append("id").append(',').append("input").append(',').append("label").append(',').append("count").append('}');
        query.a.append('}');
        query.b("pageInfo");
        query.a.append('{');
        query.a.append("hasNextPage");
        query.a.append('}');
        query.b("edges");
        query.a.append('{');
        // The product fields go through a q9_2 that wraps this same builder, so they land between
        // node's braces. The comma before node separates it from cursor.
        StringBuilder builder = query.a;
        builder.append("cursor");
        ProductFieldsQuery productFields = new ProductFieldsQuery();
        builder.append(',');
        builder.append("node");
        builder.append('{');
        productFields.a(new ea.o_2.q9_2(builder));
        builder.append('}');
        query.a.append('}');
    }

    @Override
    public h5.d_2 parseKey(com.google.crypto.tink.internal.u_2 serialization, h5.u_2 access) throws GeneralSecurityException {
        com.google.crypto.tink.internal.s_2 keySerialization = (com.google.crypto.tink.internal.s_2) serialization;
        com.google.crypto.tink.internal.n_2<i5.d0_2, com.google.crypto.tink.internal.t_2> parametersSerializer = i5.e0_2.a_5;
        // A wrong type URL throws IllegalArgumentException, not GeneralSecurityException, before
        // any parsing.
        if (!keySerialization.a.equals("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key")) {
            throw new IllegalArgumentException("Wrong type URL in call to XChaCha20Poly1305Parameters.parseParameters");
        }
        try {
            t5.q0_2 protoKey = t5.q0_2.J(keySerialization.c, j_2.a());
            // Only version 0 is accepted; any other version fails before the key bytes are read.
            if (protoKey.H() != 0) {
                throw new GeneralSecurityException("Only version 0 keys are accepted");
            }
            // The variant comes from the serialization's e field, and its f field is passed
            // through as the last argument.
            i5.d0_2.a_2 variant = i5.e0_2.a(keySerialization.e);
            byte[] keyBytes = protoKey.G().q();
            h5.u_2.a(access);
            return i5.b0_2.a(variant, x5.b_2.a(keyBytes, access), keySerialization.f);
        } catch (InvalidProtocolBufferException e) {
            throw new GeneralSecurityException("Parsing XChaCha20Poly1305Key failed");
        }
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        // Only type 0 decodes a DeviceInfo. The four shared instances, types 1, 2, 3 and 8, all
        // take the default branch.
        switch (type) {
            case 0: {
                // Each of the three ints defaults to 0 when its key is missing.
                int playbackType = bundle.getInt(DeviceInfo.a(0), 0);
                int minVolume = bundle.getInt(DeviceInfo.a(1), 0);
                int maxVolume = bundle.getInt(DeviceInfo.a(2), 0);
                return new DeviceInfo(playbackType, minVolume, maxVolume);
            }
            default: {
                Bundleable.Creator<k_2.b_2> creator = k_2.b_2.i;
                // The keys are the base-36 strings "0" and "1". A missing group bundle throws
                // NullPointerException through requireNonNull.
                Bundle groupBundle = bundle.getBundle(Integer.toString(0, 36));
                Objects.requireNonNull(groupBundle);
                j4.g0_2 group = (j4.g0_2) ((androidx.constraintlayout.core.state.h_2) j4.g0_2.j).fromBundle(groupBundle);
                int[] indices = bundle.getIntArray(Integer.toString(1, 36));
                // A missing index array uses the one-argument constructor. An empty array gives
                // Collections.emptyList(), and a non-empty one is wrapped in e5.a_2.a_3.
                return indices == null ? new k_2.b_2(group)
                        : new k_2.b_2(group,
                        indices.length == 0 ? Collections.emptyList() : new e5.a_2.a_3(indices));
            }
        }
    }

    @Override
    public void release() {
        // Reading the field triggers the class's initialization.
        int state = p3.k_2.a;
    }
}
