/*
 * Listener that refreshes the showcase at the stored index with the stored items once a load
 * succeeds; a failed load changes nothing.
 */
package app.shopify2;

import java.util.List;

import analytics.BooleanListener;

public final class ShowcaseCallback2 implements BooleanListener {
    public final int index;
    public final List items;

    public ShowcaseCallback2(int index, List list) {
        this.index = index;
        this.items = list;
    }

    @Override
    public final void onToggle(boolean success) {
        int index = this.index;
        List items = this.items;
        if (success) {
            AppInitializer.refreshShowcase(index, items);
        }
    }
}
