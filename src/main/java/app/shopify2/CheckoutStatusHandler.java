package app.shopify2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import analytics.ProductMapper;
import analytics.SessionManager;
import io.realm.RealmList;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import models.ProductItem;

/**
 * One Function1 serves two handlers, chosen by kind. Kind 0 reports checkout completion through a
 * BoolCallback, and any other value handles product recommendations through a ResultCallback. The
 * callback field must match the kind, or the cast in invoke throws ClassCastException.
 */
public final class CheckoutStatusHandler implements Function1 {
    public final int kind;
    public final ea.o_2.ga_2 queryBuilder;
    public final Object callback;

    public CheckoutStatusHandler(ea.o_2.ga_2 queryBuilder, Object callback, int kind) {
        this.kind = kind;
        this.queryBuilder = queryBuilder;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        // Every branch either calls the callback or hands it on to the save step, and then returns
        // Unit.INSTANCE.
        switch (this.kind) {
            case 0:
                {
                    ea.o_2.ga_2 queryBuilder = this.queryBuilder;
                    BoolCallback callback = (BoolCallback) this.callback;
                    ea.b_2 result = (ea.b_2) obj;
                    if (result instanceof ea.b_2.b_3) {
                        ea.b_2.b_3 success = (ea.b_2.b_3) result;
                        ea.g_2 response = success.a;
                        // When response.a is set, the result is logged and reported as false
                        // without reading the data.
                        if (response.a) {
                            ApiErrorLogger.log(queryBuilder, result, "Shopify", "isCheckoutComplete", null);
                            callback.onComplete(false);
                        } else {
                            ha.a_2 data = response.b;
                            // A null data object or a null q() reports false rather than throwing.
                            if (data != null && ((ea.o_2.fa_2) data).q() != null) {
                                ha.a_2 order = (ea.o_2.l1_2) ((ea.o_2.fa_2) success.a.b).q();
                                // the checkout counts as complete once its order has a status URL
                                if (order != null && !TextUtils.isEmpty((String) order.e("orderStatusUrl"))) {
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
                    ea.o_2.ga_2 queryBuilder = this.queryBuilder;
                    ResultCallback callback = (ResultCallback) this.callback;
                    ea.b_2 result = (ea.b_2) obj;
                    if (result instanceof ea.b_2.b_3) {
                        ea.b_2.b_3 success = (ea.b_2.b_3) result;
                        // Errors that AppInitializer.canIgnoreErrors accepts fall through, so the
                        // data is read even though success.a.a is set.
                        if (success.a.a && !AppInitializer.canIgnoreErrors(result)) {
                            ApiErrorLogger.log(queryBuilder, result, "Shopify", "getProductRecommendationsById", null);
                            callback.onResult(false);
                        } else {
                            List list = (List) ((ea.o_2.fa_2) success.a.b).e("productRecommendations");
                            // A null or empty recommendation list reports false and writes
                            // nothing.
                            if (list != null && list.size() > 0) {
                                ArrayList filtered = new ArrayList<>();
                                for (ea.o_2.e9_2 product : (List<ea.o_2.e9_2>) list) {
                                    // leave out products carrying the design tag
                                    if (!TextUtils.isEmpty(product.o())
                                            && (TextUtils.isEmpty(product.o()) || product.o().contains("zakeke-design-tag"))) {
                                        continue;
                                    }
                                    filtered.add(product);
                                }
                                // Null products and products that ProductMapper returns null for
                                // are skipped, so the saved list can be shorter than the filtered
                                // one.
                                RealmList realmList = new RealmList<>();
                                for (ea.o_2.e9_2 product : (ArrayList<ea.o_2.e9_2>) filtered) {
                                    if (product != null) {
                                        ProductItem item = ProductMapper.toProductItem(product);
                                        if (item != null) {
                                            realmList.add(item);
                                        }
                                    }
                                }
                                io.realm.m0_2.U();
                                // On this path the callback is not called here.
                                // RecommendationsSavedCallback receives it and reports once saving
                                // finishes.
                                SessionManager.saveProducts(realmList, new RecommendationsSavedCallback(callback));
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
