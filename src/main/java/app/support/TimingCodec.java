package app.support;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.belrito.base.activity.CommonLoginActivity;

import app.shopify2.ResultCallback3;

public final class TimingCodec implements Bundleable.Creator, z4.g_2,
        com.google.crypto.tink.internal.d_2.a_2, ResultCallback3, ea.o_2.i4_2 {
    public static final TimingCodec TYPE_ZERO = new TimingCodec(0);
    public static final TimingCodec TYPE_TWO = new TimingCodec(2);
    public static final TimingCodec TYPE_THREE = new TimingCodec(3);
    public static final TimingCodec TYPE_SEVEN = new TimingCodec(7);
    public static final TimingCodec TYPE_NINE = new TimingCodec(9);
    public final int type;

    public TimingCodec(int type) {
        this.type = type;
    }

    @Override
    public void accept(Object object) {
        ((com.google.android.exoplayer2.drm.b_2.a_2) object).c();
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        Bundleable.Creator<com.google.android.exoplayer2.p_2.d_2> creator = com.google.android.exoplayer2.p_2.c_2.l;
        com.google.android.exoplayer2.p_2.c_2.a_2 builder = new com.google.android.exoplayer2.p_2.c_2.a_2();
        long start = bundle.getLong(com.google.android.exoplayer2.p_2.c_2.a(0), 0L);
        // An absent start defaults to 0, which meets start >= 0.
        z4.a_2.a(start >= 0L);
        builder.a = start;
        long end = bundle.getLong(com.google.android.exoplayer2.p_2.c_2.a(1), Long.MIN_VALUE);
        // An absent end defaults to Long.MIN_VALUE, the only negative end this condition admits.
        z4.a_2.a(end == Long.MIN_VALUE || end >= 0L);
        builder.b = end;
        // The three flags default to false when their keys are absent.
        builder.c = bundle.getBoolean(com.google.android.exoplayer2.p_2.c_2.a(2), false);
        builder.d = bundle.getBoolean(com.google.android.exoplayer2.p_2.c_2.a(3), false);
        builder.e = bundle.getBoolean(com.google.android.exoplayer2.p_2.c_2.a(4), false);
        return builder.a();
    }

    @Override
    public void h(ea.o_2.h4_2 query) {
        androidx.constraintlayout.core.state.i_2.c(query, "firstName", "lastName", "email", "id");
        query.b("phone");
    }

    @Override
    public void onResult(boolean success, Object[] messageData) {
        // Only type 3 has an effect. Every other type returns at once.
        switch (this.type) {
            case 3: {
                // Reading the field triggers the class's initialization.
                int state = CommonLoginActivity.DEFAULT_STATE;
                return;
            }
            default:
                return;
        }
    }
}
