/*
 * Supplies a new DefaultMediaSourceFactory built from the stored context and a new
 * DefaultExtractorsFactory. Each get() call creates a fresh pair.
 */
package app.support;

import android.content.Context;

public final class ContextProvider implements com.google.common.base.Supplier {
    public final Context context;

    @Override
    public final Object get() {
        Context context = this.context;
        return new com.google.android.exoplayer2.source.DefaultMediaSourceFactory(context, new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory());
    }

    public ContextProvider(Context context) {
        this.context = context;
    }
}
