package app.belrito.query;

import com.belrito.base.activity.CommonLoginActivity;

import analytics.BooleanListener;
import analytics.RequestListener;
import app.callbacks.CheckoutRedirectRunnable;
import app.shopify2.AppInitializer;
import app.shopify2.ResultCallback2;
import app.shopify2.RetryCallback;

/**
 * Answer of the start-up preload of the collections by id (ShopifyApi.fetchProductsInBatches from
 * CurrencyLoadRunnable): when they are stored, the "needCollection" section is done and start-up
 * continues; a failure goes to the start-up listener with a retry, as the product preload's does
 * (OwnerAwareCallback).
 *
 * <p>Built with the login screen it is the answer of the basket's checkout after a login
 * (ActivityTaskRunnable: the checkout created from the basket, or the customer joined to the
 * existing one): the screen goes on to the checkout when it succeeded, and stays otherwise.
 */
public final class LoginCallback implements BooleanListener, ResultCallback2 {
    public final AppInitializer owner;
    /** The login screen, for the checkout answer; null for the start-up preload. */
    public final CommonLoginActivity login;

    public LoginCallback(AppInitializer owner) {
        this.owner = owner;
        this.login = null;
    }

    public LoginCallback(CommonLoginActivity login) {
        this.owner = null;
        this.login = login;
    }

    @Override
    public void onResult(boolean success, Object... payload) {
        login.runOnUiThread(new CheckoutRedirectRunnable(login, success));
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
