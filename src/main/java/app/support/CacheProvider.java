package app.support;

import android.content.Context;

import y4.k_2;

public final class CacheProvider implements d5.p_2 {
    public final Context context;

    @Override
    public final Object get() {
        Context context = this.context;
        com.google.common.collect.r_2<Long> defaults = k_2.n;
        // Locking on k_2.class makes concurrent calls create at most one shared k_2.t. Only the
        // context from the first creating call is used.
        synchronized (k_2.class) {
            if (k_2.t == null) {
                k_2.b_2 builder = new k_2.b_2(context);
                k_2.t = new k_2(builder.a, builder.b, builder.c, builder.d, builder.e, null);
            }
            return k_2.t;
        }
    }

    public CacheProvider(Context context) {
        this.context = context;
    }
}
