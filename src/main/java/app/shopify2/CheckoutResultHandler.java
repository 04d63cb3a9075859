/*
 * Handles a finished storefront response in one of two ways, chosen by variant. Variant 0 casts
 * subject, callback and extra to their types and hands them with the response to a
 * ProductVariantsRunnable posted on the main thread. Every other variant treats the response as
 * the result of a gift card append mutation. Errors are logged and reported to a BoolCallback as
 * false, while success updates the preference store and the Realm gift card records before
 * reporting true with the mutation payload.
 */
package app.shopify2;

import android.os.Handler;
import android.os.Looper;

import com.belrito.BelritoApplication;

import app.data.GiftCardEntity;
import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;
import app.store.CustomerAddressPayload;
import app.store.PreferenceStore;
import analytics.ProductMapper;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CheckoutResultHandler implements Function1 {
    /**
     * Selects the branch in invoke. subject, callback and extra are untyped, and each branch casts
     * them to the types it needs, so a mismatch with the constructor call surfaces as
     * ClassCastException there.
     */
    public final int variant;
    public final Object subject;
    public final Object callback;
    public final Object extra;

    public CheckoutResultHandler(Object subject, Object callback, Object extra, int variant) {
        this.variant = variant;
        this.subject = subject;
        this.callback = callback;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (variant) {
            case 0:
                ShopifyResponse shopifyResponse = (ShopifyResponse) obj;
                new Handler(Looper.getMainLooper()).post(new ProductVariantsRunnable(shopifyResponse, (LinkedHashMap) subject, (ResultCallback) callback, (ApiModels.QueryBuilder) extra));
                return Unit.INSTANCE;
            default:
                ShopifyResponse shopifyResponse2 = (ShopifyResponse) obj;
                if (shopifyResponse2 instanceof ShopifyResponse.SuccessResponse) {
                    try {
                        // The checks run in order: top-level GraphQL errors, then
                        // checkoutUserErrors, then success. Each failure reports only the first
                        // message of its list, and an empty errors list throws into the catch
                        // below.
                        if (((ShopifyResponse.SuccessResponse) shopifyResponse2).result.hasErrors) {
                            ErrorLogger.logError((ApiModels.GraphQlMutation) subject, shopifyResponse2, "Shopify", "addGiftCard", null);
                            ((BoolCallback) callback).onResult(false, ((CustomerAddressPayload) ((ShopifyResponse.SuccessResponse) shopifyResponse2).result.errors.get(0)).message);
                        } else if (!((List) ((ApiModels.MutationRoot) ((ShopifyResponse.SuccessResponse) shopifyResponse2).result.data).getCheckoutGiftCardsAppend().get("checkoutUserErrors")).isEmpty()) {
                            ErrorLogger.logError((ApiModels.GraphQlMutation) subject, shopifyResponse2, "Shopify", "addGiftCard", null);
                            ((BoolCallback) callback).onResult(false, ((ApiModels.UserError) ((List) ((ApiModels.MutationRoot) ((ShopifyResponse.SuccessResponse) shopifyResponse2).result.data).getCheckoutGiftCardsAppend().get("checkoutUserErrors")).get(0)).getMessage());
                        } else {
                            // Payment due, total price and the applied gift cards are written to
                            // the preference store before the Realm write, so they are already
                            // updated if the Realm step fails and the catch reports false.
                            ApiModels.GiftCardsAppendPayload payload = ((ApiModels.MutationRoot) ((ShopifyResponse.SuccessResponse) shopifyResponse2).result.data).getCheckoutGiftCardsAppend();
                            BelritoApplication.instance.preferenceStore.setPaymentDue(payload.getCheckout().getPaymentDue());
                            BelritoApplication.instance.preferenceStore.setTotalPrice(payload.getCheckout().getTotalPrice());
                            PreferenceStore preferenceStore = BelritoApplication.instance.preferenceStore;
                            List<ApiModels.AppliedGiftCard> appliedGiftCards = payload.getCheckout().getAppliedGiftCards();
                            preferenceStore.values.put("appliedGiftCards", appliedGiftCards);
                            // extra is cast to an ArrayList here and passed with the applied cards
                            // to ProductMapper.toGiftCardEntities, which builds the records saved
                            // below.
                            ArrayList<GiftCardEntity> entities = ProductMapper.toGiftCardEntities(payload.getCheckout().getAppliedGiftCards(), (ArrayList) extra);
                            Realm realm = Realm.getDefaultInstance();
                            try {
                                // realm.B() and realm.i() run before beginTransaction, and the
                                // finally block calls cancelTransaction only when realm.B() is
                                // true. The realm is closed on every path, including when a call
                                // in the loop throws.
                                if (realm.B()) {
                                    realm.i();
                                }
                                realm.beginTransaction();
                                for (GiftCardEntity entity : entities) {
                                    realm.P(entity);
                                }
                                realm.i();
                            } finally {
                                if (realm.B()) {
                                    realm.cancelTransaction();
                                }
                                realm.close();
                            }
                            ((BoolCallback) callback).onResult(true, ((ApiModels.MutationRoot) ((ShopifyResponse.SuccessResponse) shopifyResponse2).result.data).getCheckoutGiftCardsAppend());
                        }
                    } catch (Exception e) {
                        // Any exception in the success branch ends here with onResult(false) and
                        // no message, whether it comes from a cast, an empty error list or the
                        // Realm write.
                        ErrorLogger.logError((ApiModels.GraphQlMutation) subject, shopifyResponse2, "Shopify", "addGiftCard", null);
                        ((BoolCallback) callback).onResult(false);
                    }
                } else {
                    ErrorLogger.logError((ApiModels.GraphQlMutation) subject, shopifyResponse2, "Shopify", "addGiftCard", null);
                    ((BoolCallback) callback).onResult(false, ((ShopifyResponse.ErrorResponse) shopifyResponse2).error.getMessage());
                }
                return Unit.INSTANCE;
        }
    }
}
