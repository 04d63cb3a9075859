/*
 * Continues a login flow. If the earlier step succeeded, it fetches the customer's orders for tag
 * and forwards that outcome to callback; otherwise it reports false straight away.
 */
package app.shopify2;

public final class ConditionalLoginTask implements Runnable {
    public final boolean success;
    public final String tag;
    public final BoolCallback callback;

    public ConditionalLoginTask(boolean success, String tag, BoolCallback callback) {
        this.success = success;
        this.tag = tag;
        this.callback = callback;
    }

    @Override
    public final void run() {
        boolean success = this.success;
        String tag = this.tag;
        BoolCallback callback = this.callback;
        if (success) {
            // The method reference hands the orders fetch's result to callback.onResult, so the
            // listener hears that outcome rather than the earlier success.
            ShopifyApi.fetchCustomerOrders(tag, callback::onResult);
        } else {
            callback.onResult(false);
        }
    }
}
