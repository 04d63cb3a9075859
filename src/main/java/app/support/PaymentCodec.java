/*
 * Combines four unrelated callbacks in a class with no fields, so the six shared instances behave
 * identically. b writes a Payment selection with nested checkout, order and totalPrice blocks into
 * the query's StringBuilder. parseKey validates a Tink AES-GCM key serialization and assembles the
 * key with a fixed 12-byte IV and 16-byte tag. fromBundle decodes five live-playback values, and i
 * requests a node by the current checkout's id.
 */
package app.support;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.crypto.tink.internal.KeyParser;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.j_2;
import com.belrito.BelritoApplication;

import i5.k_2;

import analytics.ShopWebViewClient;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;

public final class PaymentCodec implements Bundleable.Creator, KeyParser.KeyParsingFunction, ea.o_2.a8_2,
        ea.o_2.q9_2.a_2, ea.o_2.ha_2 {
    public static final PaymentCodec FIRST = new PaymentCodec();
    public static final PaymentCodec SECOND = new PaymentCodec();
    public static final PaymentCodec THIRD = new PaymentCodec();
    public static final PaymentCodec FOURTH = new PaymentCodec();
    public static final PaymentCodec FIFTH = new PaymentCodec();
    public static final PaymentCodec SIXTH = new PaymentCodec();

    @Override
    public void b(ea.o_2.z7_2 query) {
        query.c("Payment");
        StringBuilder builder;
        // The three wrappers all write into query.a, so their fields and the raw braces interleave
        // strictly in call order.
        ha.g_2<ea.o_2.u8_2> payment = new ea.o_2.u8_2(builder = query.a);
        payment.b("errorMessage");
        payment.b("checkout");
        builder.append('{');
        ha.g_2<ea.o_2.m2_2> checkout = new ea.o_2.m2_2(builder);
        checkout.b("order");
        builder.append('{');
        ha.g_2<ea.o_2.l8_2> order = new ea.o_2.l8_2(builder);
        order.b("processedAt");
        order.b("orderNumber");
        order.b("totalPrice");
        builder.append('{');
        // The helper is given the closing brace for totalPrice along with amount and currencyCode.
        androidx.constraintlayout.core.state.p_2.a(builder, "amount", ',', "currencyCode", '}');
        // append returns the same StringBuilder, so orderClosed is builder. This brace ends the
        // order block, which makes orderStatusUrl and ready checkout fields. The
        // orderClosed.append('}') below then ends checkout.
        StringBuilder orderClosed = builder.append('}');
        checkout.b("orderStatusUrl");
        checkout.b("ready");
        orderClosed.append('}');
        // The last brace goes through query.a, which is the same builder.
        query.a.append('}');
    }

    @Override
    public h5.d_2 parseKey(com.google.crypto.tink.internal.u_2 serialization, h5.u_2 access) throws GeneralSecurityException {
        com.google.crypto.tink.internal.s_2 keySerialization = (com.google.crypto.tink.internal.s_2) serialization;
        com.google.crypto.tink.internal.n_2<i5.m_2, com.google.crypto.tink.internal.t_2> parametersSerializer = i5.n_2.a_5;
        // A type URL mismatch throws IllegalArgumentException before the proto is parsed.
        if (!keySerialization.a.equals("type.googleapis.com/google.crypto.tink.AesGcmKey")) {
            throw new IllegalArgumentException("Wrong type URL in call to AesGcmParameters.parseParameters");
        }
        try {
            t5.r_2 protoKey = t5.r_2.J(keySerialization.c, j_2.a());
            if (protoKey.H() != 0) {
                throw new GeneralSecurityException("Only version 0 keys are accepted");
            }
            int size = protoKey.G().size();
            // Accepts 16-, 24- and 32-byte keys. A 20-byte key throws
            // InvalidAlgorithmParameterException ("Invalid key size 20; ..."). As a
            // GeneralSecurityException subclass it is not caught by the protobuf catch below, so
            // it propagates unchanged.
            if (size != 16 && size != 24 && size != 32) {
                throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", Integer.valueOf(size)));
            }
            Integer keySize = size;
            // IV and tag sizes are fixed at 12 and 16 bytes, whatever the serialization holds.
            Integer ivSize = 12;
            Integer tagSize = 16;
            i5.m_2.b_2 variant = i5.n_2.a(keySerialization.e);
            if (keySize == null) {
                throw new GeneralSecurityException("Key size is not set");
            }
            if (ivSize == null) {
                throw new GeneralSecurityException("IV size is not set");
            }
            if (tagSize == null) {
                throw new GeneralSecurityException("Tag size is not set");
            }
            i5.m_2 parameters = new i5.m_2(keySize, ivSize, tagSize, variant, null);
            // The key builder receives the parameters, the key bytes wrapped together with access,
            // and the serialization's f field, in that order.
            k_2.b_2 keyBuilder = new k_2.b_2(null);
            keyBuilder.a = parameters;
            byte[] keyBytes = protoKey.G().q();
            h5.u_2.a(access);
            keyBuilder.b = x5.b_2.a(keyBytes, access);
            keyBuilder.c = keySerialization.f;
            return keyBuilder.a();
        }
        catch (InvalidProtocolBufferException e) {
            throw new GeneralSecurityException("Parsing AesGcmKey failed");
        }
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        // Missing keys fall back to sentinels rather than 0: the three offsets to
        // -9223372036854775807 and the two speeds to -3.4028235E38f. PlaybackCodec reads the same
        // five keys with the same defaults.
        long targetOffset = bundle.getLong(com.google.android.exoplayer2.p_2.f_2.a(0), -9223372036854775807L);
        long minOffset = bundle.getLong(com.google.android.exoplayer2.p_2.f_2.a(1), -9223372036854775807L);
        long maxOffset = bundle.getLong(com.google.android.exoplayer2.p_2.f_2.a(2), -9223372036854775807L);
        float minSpeed = bundle.getFloat(com.google.android.exoplayer2.p_2.f_2.a(3), -3.4028235E38f);
        float maxSpeed = bundle.getFloat(com.google.android.exoplayer2.p_2.f_2.a(4), -3.4028235E38f);
        return new com.google.android.exoplayer2.p_2.f_2(targetOffset, minOffset, maxOffset, minSpeed, maxSpeed);
    }

    @Override
    public void i(ea.o_2.ga_2 query) {
        // Reading the field triggers the class's initialization.
        int state = ShopWebViewClient.DEFAULT_STATE;
        // BelritoApplication.instance.checkout must be set first, or getId() throws
        // NullPointerException.
        query.e(BelritoApplication.instance.checkout.getId(), PaymentNodeQueries.DEFINITION);
    }
}
