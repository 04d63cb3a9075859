/*
 * A Runnable with two jobs chosen by mode, reading its three untyped arguments differently in
 * each. Mode 0 handles a single-product query response: it maps the returned node to a ProductItem
 * and saves it through SessionManager, with an EmailCallbackForwarder wrapping the BoolCallback.
 * When the response, node or mapping is unusable, it reports false instead. Any other mode treats
 * the arguments as a Context, a referrer string and a broadcast PendingResult. It stores the
 * string in the analytics preferences, logs it and finishes the pending result.
 */
package app.shopify2;

import android.content.BroadcastReceiver;
import android.content.Context;

import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;
import analytics.BoolCallback;
import analytics.ProductMapper;
import analytics.SessionManager;
import org.matomo.sdk.Matomo;
import model.ProductItem;
import io.realm.Realm;

import org.matomo.sdk.extra.InstallReferrerReceiver;

public final class ProductFetchTask implements Runnable {
    /**
     * Selects the branch in run: 0 for the product response, any other value for the referrer
     * path.
     */
    public final int mode;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    /**
     * The parameter names fit mode 0 only; in the referrer mode the same slots carry the Context,
     * the referrer string and the PendingResult.
     */
    public ProductFetchTask(Object apiResponse, Object query, Object callback, int mode) {
        this.mode = mode;
        this.firstArg = apiResponse;
        this.secondArg = query;
        this.thirdArg = callback;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                ShopifyResponse apiResponse = (ShopifyResponse) firstArg;
                ApiModels.QueryBuilder query = (ApiModels.QueryBuilder) secondArg;
                BoolCallback callback = (BoolCallback) thirdArg;
                if (apiResponse instanceof ShopifyResponse.SuccessResponse) {
                    ShopifyResponse.SuccessResponse sr = (ShopifyResponse.SuccessResponse) apiResponse;
                    // A response with errors is still processed when AppInitializer.isAccessDenied
                    // accepts it; otherwise it is logged and reported as false.
                    if (!sr.response.hasErrors || AppInitializer.isAccessDenied(apiResponse)) {
                        ApiModels.ProductItem product =
                            (ApiModels.ProductItem) ((ApiModels.ProductCollection) sr.response.data).getNode();
                        if (product != null) {
                            ProductItem productItem = ProductMapper.toProductItem(product);
                            // A null mapping result is reported as false without logging, unlike a
                            // missing node.
                            if (productItem != null) {
                                Realm realm = Realm.getDefaultInstance();
                                // The finally block closes the Realm instance even if saveProduct
                                // throws. On this path the BoolCallback is reached only through
                                // the forwarder, not directly.
                                try {
                                    SessionManager.saveProduct(
                                        productItem,
                                        new EmailCallbackForwarder(callback)
                                    );
                                } finally {
                                    realm.close();
                                }
                            } else callback.onResult(false);
                        } else {
                            ErrorLogger.logError(
                                query, apiResponse, "Shopify", "getShopifyProductById", null
                            );
                            callback.onResult(false);
                        }
                    }
                    else {
                        ErrorLogger.logError(
                            query, apiResponse, "Shopify", "getShopifyProductById", null
                        );
                        callback.onResult(false);
                    }
                }
                else {
                    ErrorLogger.logError(
                        query, apiResponse, "Shopify", "getShopifyProductById", null
                    );
                    callback.onResult(false);
                }
                return;
            }
            default: {
                Context context = (Context) firstArg;
                String referrerString = (String) secondArg;
                BroadcastReceiver.PendingResult pendingResult =
                    (BroadcastReceiver.PendingResult) thirdArg;
                // apply writes the preference asynchronously, so run does not wait on disk.
                Matomo.getInstance(context.getApplicationContext())
                    .preferences.edit().putString("referrer.extras", referrerString).apply();
                android.util.Log.d(InstallReferrerReceiver.TAG, String.format("Stored Google Play referrer extras: %s", referrerString));
                // Finishing the PendingResult lets the system treat the broadcast as handled; it
                // must run once, after the work is done.
                pendingResult.finish();
                return;
            }
        }
    }
}
