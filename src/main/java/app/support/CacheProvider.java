package app.support;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public final class CacheProvider implements com.google.common.base.Supplier {
    public final Context context;

    @Override
    public final Object get() {
        Context context = this.context;
        // Concurrent calls create at most one shared singleton instance. Only the
        // context from the first creating call is used.
        return DefaultBandwidthMeter.getSingletonInstance(context);
    }

    public CacheProvider(Context context) {
        this.context = context;
    }
}
