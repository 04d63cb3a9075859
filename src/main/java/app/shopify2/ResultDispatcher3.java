package app.shopify2;

import android.text.TextUtils;

import app.shopify.b_2;
import app.shopify.o_2;
import ha.a_2;
import ha.d_2;
import ha.e_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * mode decides both the target type and the flow. Mode 0 handles "resetPasswordShopify" with an
 * o_2.w7_2 target; any other mode handles "completeOrderPayment" with an e_2 checkout id. The
 * callback is called directly, not posted.
 */
public final class ResultDispatcher3 implements Function1 {
    public final int mode;
    public final Object target;
    public final ResultCallback3 callback;
    public ResultDispatcher3(final Object target, final ResultCallback3 callback, final int mode) {
        this.mode=mode;
        this.target=target;
        this.callback=callback;
    }

    @Override
    public final Object invoke(final Object result) {
        switch (mode) {
            case 0: {
                final o_2.w7_2 mutation = (o_2.w7_2) this.target;
                final ResultCallback3 callback = this.callback;
                final b_2 response = (b_2) result;
                if (response instanceof b_2.b_3) {
                    try {
                        // Top-level errors report field a of the first entry in c as the payload.
                        if (((b_2.b_3) response).a.a) {
                            ErrorLogger.log(mutation, response, "Shopify", "resetPasswordShopify", null);
                            callback.onResult(false, ((d_2) ((b_2.b_3) response).a.c.get(0)).a);
                        } else if (((b_2.b_3) response).a.b != null) {
                            o_2.v7_2 data = (o_2.v7_2) ((b_2.b_3) response).a.b;
                            // A null or empty user-error list both count as success. Only a
                            // non-empty list fails, and it carries the first entry's message.
                            if (data.E().n() != null) {
                                if (data.E().n().size() > 0) {
                                    Object[] passwordResetMessage = new Object[1];
                                    passwordResetMessage[0] = ((o_2.o4_2) data.E().n().get(0)).n();
                                    callback.onResult(false, passwordResetMessage);
                                    ErrorLogger.log(mutation, response, "Shopify", "resetPasswordShopify", null);
                                } else {
                                    callback.onResult(true);
                                }
                            } else {
                                callback.onResult(true);
                            }
                        }
                    } catch (Exception e) {
                        ErrorLogger.log(mutation, response, "Shopify", "resetPasswordShopify", null);
                        callback.onResult(false);
                    }
                } else {
                    ErrorLogger.log(mutation, response, "Shopify", "resetPasswordShopify", null);
                    // Any response that is not a b_3 is cast to b_2.a_2, and its wrapped
                    // exception's message becomes the payload.
                    callback.onResult(false, ((b_2.a_2) response).a.getMessage());
                }
                return Unit.INSTANCE;
            }
            default: {
                final e_2 checkoutId = (e_2) this.target;
                final ResultCallback3 callback = this.callback;
                final b_2 response = (b_2) result;
                if (response instanceof b_2.b_3) {
                    try {
                        if (((b_2.b_3) response).a.a) {
                            // Failures are logged with the query rebuilt from the checkout id by
                            // ShopifyApi.buildQueryWithFields.
                            ErrorLogger.log(ShopifyApi.buildQueryWithFields(checkoutId), response, "Shopify", "completeOrderPayment", null);
                            callback.onResult(false, ((d_2) ((b_2.b_3) response).a.c.get(0)).a);
                        } else {
                            a_2 payment = (o_2.t8_2) ((o_2.fa_2) ((b_2.b_3) response).a.b).q();
                            // TextUtils.isEmpty treats a null or "" errorMessage as success. Any
                            // other value fails, with that value as the payload.
                            if (!TextUtils.isEmpty((String) payment.e("errorMessage"))) {
                                ErrorLogger.log(ShopifyApi.buildQueryWithFields(checkoutId), response, "Shopify", "completeOrderPayment", null);
                                callback.onResult(false, (String) payment.e("errorMessage"));
                            } else {
                                callback.onResult(true);
                            }
                        }
                    } catch (Exception e) {
                        ErrorLogger.log(ShopifyApi.buildQueryWithFields(checkoutId), response, "Shopify", "completeOrderPayment", null);
                        callback.onResult(false);
                    }
                } else {
                    ErrorLogger.log(ShopifyApi.buildQueryWithFields(checkoutId), response, "Shopify", "completeOrderPayment", null);
                    callback.onResult(false, ((b_2.a_2) response).a.getMessage());
                }
                return Unit.INSTANCE;
            }
        }
    }
}
