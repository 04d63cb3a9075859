package app.shopify2;

import android.os.Handler;
import android.os.Looper;

import com.belrito.BelritoApplication;

import analytics.ResultListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Kind 0 handles the shipping-address update through a BoolCallback. Any other value posts a
 * product-by-handle result to the main thread. The constructor stores target as ha.g_2, and invoke
 * casts it to ea.o_2.w7_2 or ea.o_2.ga_2 depending on kind.
 */
public final class ShippingAddressHandler implements Function1 {
    public final Object callback;
    public final int kind;
    public final Object target;

    public ShippingAddressHandler(ha.g_2 query, Object obj2, int kind) {
        this.kind = kind;
        this.target = query;
        this.callback = obj2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                {
                    ea.o_2.w7_2 mutationQuery = (ea.o_2.w7_2) this.target;
                    BoolCallback callback = (BoolCallback) this.callback;
                    ea.b_2 result = (ea.b_2) obj;
                    if (result instanceof ea.b_2.b_3) {
                        try {
                            if (((ea.b_2.b_3) result).a.a) {
                                ApiErrorLogger.log(mutationQuery, result, "Shopify", "updateShippingAddress", null);
                                // When response.a is set, the first user error from x().o() is
                                // preferred. Otherwise the first message in c is sent.
                                if (((ea.b_2.b_3) result).a.b != null && ((ea.o_2.v7_2) ((ea.b_2.b_3) result).a.b).x() != null
                                        && !((ea.o_2.v7_2) ((ea.b_2.b_3) result).a.b).x().o().isEmpty()) {
                                    callback.onComplete(false, ((ea.o_2.q2_2) ((ea.o_2.v7_2) ((ea.b_2.b_3) result).a.b).x().o().get(0)).n());
                                } else {
                                    callback.onComplete(false, ((ha.d_2) ((ea.b_2.b_3) result).a.c.get(0)).a);
                                }
                            } else if (!((ea.o_2.v7_2) ((ea.b_2.b_3) result).a.b).x().o().isEmpty()) {
                                ApiErrorLogger.log(mutationQuery, result, "Shopify", "updateShippingAddress", null);
                                callback.onComplete(false, ((ea.o_2.q2_2) ((ea.o_2.v7_2) ((ea.b_2.b_3) result).a.b).x().o().get(0)).n());
                            } else {
                                ea.o_2.o2_2 payload = ((ea.o_2.v7_2) ((ea.b_2.b_3) result).a.b).x();
                                // Checkout info and extras are cached only when present. Caching
                                // happens before the callback, so anything run from the callback
                                // reads the updated cache.
                                if (payload.n().B() != null) {
                                    BelritoApplication.instance.checkoutCache.cacheCheckoutInfo(payload.n().B());
                                }
                                if (payload.n().A() != null) {
                                    BelritoApplication.instance.checkoutCache.cacheCheckoutExtras(payload.n().A());
                                }
                                callback.onComplete(true, payload.n().w());
                            }
                        } catch (Exception e) {
                            ApiErrorLogger.log(mutationQuery, result, "Shopify", "updateShippingAddress", null);
                            callback.onComplete(false);
                        }
                    } else {
                        ApiErrorLogger.log(mutationQuery, result, "Shopify", "updateShippingAddress", null);
                        // A result that is not b_3 is cast to ea.b_2.a_2, so any other subtype
                        // throws ClassCastException.
                        callback.onComplete(false, ((ea.b_2.a_2) result).a.getMessage());
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    ea.o_2.ga_2 queryBuilder = (ea.o_2.ga_2) this.target;
                    ResultListener listener = (ResultListener) this.callback;
                    ea.b_2 result = (ea.b_2) obj;
                    // The result is not inspected here. ProductByHandleTask receives it unchanged
                    // on the main thread after invoke has returned.
                    new Handler(Looper.getMainLooper()).post(new ProductByHandleTask(result, queryBuilder, listener));
                    return Unit.INSTANCE;
                }
        }
    }
}
