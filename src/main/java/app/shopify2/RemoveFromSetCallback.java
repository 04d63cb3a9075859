/*
 * Drops a handle from the AppInitializer's handle set once a request finishes, then persists the
 * set and notifies listeners.
 */
package app.shopify2;

public final class RemoveFromSetCallback implements ResultCallback {
    public final AppInitializer cartManager;
    public final String handle;

    public RemoveFromSetCallback(AppInitializer appInitializer, String str) {
        this.cartManager = appInitializer;
        this.handle = str;
    }

    @Override
    public final void onResult(boolean success, Object[] results) {
        AppInitializer cartManager = this.cartManager;
        String handle = this.handle;
        if (cartManager.handles.contains(handle)) {
            cartManager.handles.remove(handle);
        }
        cartManager.persistHandles();
        cartManager.notifyHandlesChanged();
    }
}
