/*
 * Turns a Shopify response into a callback result, with kind choosing one of two flows. Kind 0
 * reads a checkout node and reports true to a BoolCallback only when that node's orderStatusUrl is
 * non-empty. Every other kind reads product recommendations, drops the tagged ones and maps the
 * rest to ProductItem objects. It then hands them to SessionManager.saveProducts, which reaches
 * the ResultCallback through a ForwardingCallback. Failed or error-bearing responses are logged
 * through ApiErrorLogger under the operation name before false is reported.
 */
package app.shopify2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import analytics.ProductMapper;
import analytics.SessionManager;
import io.realm.RealmList;
import app.shopify.ApiModels;
import app.shopify.GraphResponse;
import app.shopify.ShopifyResponse;
import com.shopify.graphql.support.AbstractResponse;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import model.ProductItem;

public final class CheckoutStatusHandler implements Function1 {
    /**
     * 0 selects the checkout-status flow; any other value selects the recommendations flow.
     */
    public final int kind;
    public final app.shopify.ApiModels.QueryBuilder queryBuilder;
    /**
     * Must be a BoolCallback for kind 0 and a ResultCallback for any other kind; a mismatch only
     * shows up as a ClassCastException inside invoke.
     */
    public final Object callback;

    public CheckoutStatusHandler(app.shopify.ApiModels.QueryBuilder queryBuilder, Object callback, int kind) {
        this.kind = kind;
        this.queryBuilder = queryBuilder;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                {
                    ApiModels.QueryBuilder queryBuilder = this.queryBuilder;
                    BoolCallback callback = (BoolCallback) this.callback;
                    ShopifyResponse result = (ShopifyResponse) obj;
                    if (result instanceof ShopifyResponse.SuccessResponse) {
                        ShopifyResponse.SuccessResponse success = (ShopifyResponse.SuccessResponse) result;
                        GraphResponse<? extends AbstractResponse<?>> response = success.response;
                        // An error-bearing response is logged and answered false, while a success
                        // with null data or a null node below is answered false without logging.
                        if (response.hasErrors) {
                            ApiErrorLogger.log(queryBuilder, result, "Shopify", "isCheckoutComplete", null);
                            callback.onComplete(false);
                        } else {
                            AbstractResponse data = response.data;
                            if (data != null && ((ApiModels.ProductCollection) data).getNode() != null) {
                                // The node is cast to ApiModels.Basket and its orderStatusUrl
                                // field is read by name.
                                AbstractResponse order = (ApiModels.Basket) ((ApiModels.ProductCollection) success.response.data).getNode();
                                // the checkout counts as complete once its order has a status URL
                                if (order != null && !TextUtils.isEmpty((String) order.get("orderStatusUrl"))) {
                                    callback.onComplete(true);
                                } else {
                                    callback.onComplete(false);
                                }
                            } else {
                                callback.onComplete(false);
                            }
                        }
                    } else {
                        ApiErrorLogger.log(queryBuilder, result, "Shopify", "isCheckoutComplete", null);
                        callback.onComplete(false);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    ApiModels.QueryBuilder queryBuilder = this.queryBuilder;
                    ResultCallback callback = (ResultCallback) this.callback;
                    ShopifyResponse result = (ShopifyResponse) obj;
                    if (result instanceof ShopifyResponse.SuccessResponse) {
                        ShopifyResponse.SuccessResponse success = (ShopifyResponse.SuccessResponse) result;
                        // Errors are ignored when AppInitializer.isAccessDenied reports the result
                        // as access-denied, so that case still goes on to read recommendations
                        // from data.
                        if (success.response.hasErrors && !AppInitializer.isAccessDenied(result)) {
                            ApiErrorLogger.log(queryBuilder, result, "Shopify", "getProductRecommendationsById", null);
                            callback.onResult(false);
                        } else {
                            List list = (List) ((ApiModels.ProductCollection) success.response.data).get("productRecommendations");
                            // A missing or empty recommendation list reports false without
                            // logging.
                            if (list != null && list.size() > 0) {
                                ArrayList filtered = new ArrayList<>();
                                for (ApiModels.ProductItem product : (List<ApiModels.ProductItem>) list) {
                                    // leave out products carrying the design tag
                                    if (!TextUtils.isEmpty(product.getTagsText())
                                            && (TextUtils.isEmpty(product.getTagsText()) || product.getTagsText().contains("zakeke-design-tag"))) {
                                        continue;
                                    }
                                    filtered.add(product);
                                }
                                // Null products and products whose mapping returns null are
                                // skipped, so the saved list can be shorter: 5 recommendations
                                // with 1 tagged and 1 failed mapping give 3 items.
                                RealmList realmList = new RealmList<>();
                                for (ApiModels.ProductItem product : (ArrayList<ApiModels.ProductItem>) filtered) {
                                    if (product != null) {
                                        ProductItem item = ProductMapper.toProductItem(product);
                                        if (item != null) {
                                            realmList.add(item);
                                        }
                                    }
                                }
                                io.realm.Realm.getDefaultInstance().close();
                                // On this path invoke never calls the callback itself; the outcome
                                // reaches it only through the ForwardingCallback passed to
                                // saveProducts.
                                SessionManager.saveProducts(realmList, new ForwardingCallback(callback));
                            } else {
                                callback.onResult(false);
                            }
                        }
                    } else {
                        ApiErrorLogger.log(queryBuilder, result, "Shopify", "getProductRecommendationsById", null);
                        callback.onResult(false);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
