package app.support;

import android.content.Context;

public final class ContextProvider implements d5.p_2 {
    public final Context context;

    @Override
    public final Object get() {
        Context context = this.context;
        // Each call builds a new instance with no caching, unlike CacheProvider.
        return new j4.f_2(context, new q3.e_2());
    }

    public ContextProvider(Context context) {
        this.context = context;
    }
}
