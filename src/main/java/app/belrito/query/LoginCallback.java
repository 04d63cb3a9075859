package app.belrito.query;

import analytics.BooleanListener;
import analytics.RequestListener;
import app.shopify2.AppInitializer;
import app.shopify2.RetryCallback;

/**
 * Answer of the start-up preload of the collections by id (ShopifyApi.fetchProductsInBatches from
 * CurrencyLoadRunnable): when they are stored, the "needCollection" section is done and start-up
 * continues; a failure goes to the start-up listener with a retry, as the product preload's does
 * (OwnerAwareCallback).
 */
public final class LoginCallback implements BooleanListener {
    public final AppInitializer owner;

    public LoginCallback(AppInitializer owner) {
        this.owner = owner;
    }

    @Override
    public void onToggle(boolean success) {
        if (success) {
            owner.loadedSections.remove("needCollection");
            owner.scheduleRestart();
        } else {
            RequestListener listener = owner.resultListener;
            if (listener != null) {
                listener.onError(owner, new Exception(), 0, new RetryCallback(owner));
            }
        }
    }
}
