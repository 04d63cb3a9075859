/*
 * Ignores the outcome flag and forwards the stored count and item list to
 * AppInitializer.postItemSelected.
 */
package app.shopify2;

import java.util.List;

import analytics.BoolCallback;

public final class CollectionRefreshCallback implements BoolCallback {
    public final int count;
    public final List items;

public CollectionRefreshCallback(final int count, final List items) {
    this.count = count;
    this.items = items;
}

@Override
public final void onResult(boolean success) {
    // Runs the same way whether success is true or false.
    AppInitializer.postItemSelected(this.count, this.items);
}
}
