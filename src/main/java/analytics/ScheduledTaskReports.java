package analytics;

import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The answer of the checkout read that follows a web payment (MultiTaskRunnable kind 3,
 * app.queries.SchemaCallback), for the checkout page's client: a successful answer without errors
 * whose checkout has an order is tracked as the purchase; the checkout page is left in every case
 * (CartWebViewClient.handleCartExit).
 */
public final class ScheduledTaskReports implements Function1<ShopifyResponse, Unit> {
    public final CartWebViewClient client;

    public ScheduledTaskReports(CartWebViewClient client) {
        this.client = client;
    }

    @Override
    public Unit invoke(ShopifyResponse result) {
        if (result instanceof ShopifyResponse.SuccessResponse) {
            ShopifyResponse.SuccessResponse success = (ShopifyResponse.SuccessResponse) result;
            if (!success.response.hasErrors && success.response.data instanceof ApiModels.ProductCollection) {
                Object node = ((ApiModels.ProductCollection) success.response.data).getNode();
                if (node instanceof ApiModels.Basket && ((ApiModels.Basket) node).getOrder() != null) {
                    EventTracker.getInstance().trackPurchase(((ApiModels.Basket) node).getOrder());
                }
            }
        }
        client.handleCartExit();
        return Unit.INSTANCE;
    }
}
