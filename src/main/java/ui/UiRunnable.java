package ui;

import com.belrito.BelritoApplication;

import analytics.EventTracker;
import analytics.ReadyChecker;
import analytics.ShopWebViewClient;
import app.queries.SchemaCallback;
import app.shopify.ApiModels;
import app.shopify.RetryPolicy;
import app.shopify.ShopifyResponse;
import kotlin.Unit;

/**
 * A step that a screen or web view client runs on the UI thread, one class for several callers:
 * the kind picks the step and the type that target is cast to. Kind 4: the web checkout reached
 * its thank-you page, so the checkout is read again (while it is not ready, up to 3 tries, 1 s
 * apart), its order is tracked as the purchase, and the client leaves the checkout
 * (ShopWebViewClient.refreshCart).
 */
public final class UiRunnable implements Runnable {
    public final Object target;
    public final Object value;
    public final int kind;

    public UiRunnable(Object target, int kind) {
        this(target, null, kind);
    }

    public UiRunnable(Object target, Object value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            default: {
                ShopWebViewClient client = (ShopWebViewClient) target;
                ApiModels.Basket basket = BelritoApplication.instance.checkout;
                // With no checkout, or one without an id, no request is sent.
                if (basket != null && basket.getId() != null) {
                    ApiModels.QueryBuilder query = ApiModels.buildQuery(SchemaCallback.INSTANCE);
                    RetryPolicy retryPolicy = new RetryPolicy(3, 1000L, 1.2f, ReadyChecker.INSTANCE);
                    BelritoApplication.instance.getApi().createRequest(query).enqueue(null, retryPolicy, result -> {
                        trackOrder(result);
                        client.refreshCart();
                        return Unit.INSTANCE;
                    });
                }
                return;
            }
        }
    }

    /** Tracks the order of a checkout read that answered without errors. */
    private static void trackOrder(ShopifyResponse result) {
        if (result instanceof ShopifyResponse.SuccessResponse) {
            ShopifyResponse.SuccessResponse success = (ShopifyResponse.SuccessResponse) result;
            if (!success.response.hasErrors && success.response.data instanceof ApiModels.ProductCollection) {
                Object node = ((ApiModels.ProductCollection) success.response.data).getNode();
                if (node instanceof ApiModels.Basket && ((ApiModels.Basket) node).getOrder() != null) {
                    EventTracker.getInstance().trackPurchase(((ApiModels.Basket) node).getOrder());
                }
            }
        }
    }
}
