/*
 * Turns any BooleanListener call, whatever boolean arrives, into a main-thread
 * AppInitializer.postItemSelected call with the page index and list captured at construction.
 */
package app.shopify2;

import android.os.Handler;
import android.os.Looper;

import analytics.BooleanListener;

import java.util.List;

public final class MainThreadCallback2 implements BooleanListener {
    public final int page;
    public final List items;

    @Override
    public final void onToggle(boolean enabled) {
        int pageIndex = this.page;
        List list = this.items;
        new Handler(Looper.getMainLooper()).post(() -> {
            AppInitializer.postItemSelected(pageIndex, list);
        });
    }

    public MainThreadCallback2(int pageIndex, List list) {
        this.page = pageIndex;
        this.items = list;
    }
}
