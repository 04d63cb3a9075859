/*
 * Kind 0 acts on a RetryPolicy.Builder passed to invoke. It sets a ReadyChecker over the stored
 * callback as the retry condition, a backoff multiplier of 1.2 and a maxCount of 12, then builds
 * it. Any other kind reads the customer from a query response and passes its id, email, first and
 * last name and phone to DeviceInfo.saveUserInfo. The second path has no callback, so a missing
 * customer or a failed response is only logged under getAndUpdateCustomerInfo.
 */
package app.shopify2;

import app.shopify.RetryPolicy;
import app.shopify.ApiModels;

import app.shopify.ShopifyResponse;
import com.shopify.graphql.support.AbstractResponse;

import analytics.BoolCallback;
import app.util.DeviceInfo;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Two behaviours, chosen by kind. Kind 0 configures a builder with a RetryCondition around a
 * BoolCallback, and any other value copies customer fields into CustomerStore. target must be a
 * BoolCallback or an ApiModels.QueryBuilder to match the kind.
 */
public final class CustomerInfoUpdater implements Function1 {
    public final int kind;
    public final Object target;

    public CustomerInfoUpdater(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                {
                    BoolCallback callback = (BoolCallback) this.target;
                    // obj must be a RetryPolicy.Builder here; the value returned by build() is
                    // discarded and invoke returns Unit.
                    RetryPolicy.Builder builder = (RetryPolicy.Builder) obj;
                    // The callback is reached only through this retry condition, never directly
                    // from invoke.
                    builder.retryCondition = new ReadyChecker(callback);
                    builder.backoffMultiplier = 1.2F;
                    builder.maxCount = 12;
                    // All three builder fields are assigned before builder.build() is called.
                    builder.build();
                    return Unit.INSTANCE;
                }
            default:
                {
                    ApiModels.QueryBuilder queryBuilder = (ApiModels.QueryBuilder) this.target;
                    ShopifyResponse result = (ShopifyResponse) obj;
                    if (result instanceof ShopifyResponse.SuccessResponse) {
                        ShopifyResponse.SuccessResponse success = (ShopifyResponse.SuccessResponse) result;
                        AbstractResponse data = success.response.data;
                        // A success without data or without a customer is handled like a failure:
                        // it is logged and nothing is saved.
                        if (data != null && ((ApiModels.ProductCollection) data).getCustomer() != null) {
                            ApiModels.Customer customer = ((ApiModels.ProductCollection) success.response.data).getCustomer();
                            // The id is converted with toString, while the other four fields are
                            // passed as the customer returns them.
                            DeviceInfo.saveUserInfo(customer.getId().toString(), customer.getEmail(), customer.getFirstName(), customer.getLastName(), customer.getPhone());
                        } else {
                            ApiErrorLogger.log(queryBuilder, result, "Shopify", "getAndUpdateCustomerInfo", null);
                        }
                    } else {
                        ApiErrorLogger.log(queryBuilder, result, "Shopify", "getAndUpdateCustomerInfo", null);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
