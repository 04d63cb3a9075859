package app.shopify2;

import analytics.CustomerStore;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Two behaviours, chosen by kind. Kind 0 configures a builder with a RetryCondition around a
 * BoolCallback, and any other value copies customer fields into CustomerStore. target must be a
 * BoolCallback or an ea.o_2.ga_2 to match the kind.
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
                    ea.n_2.a_2 builder = (ea.n_2.a_2) obj;
                    builder.c = new RetryCondition(callback);
                    builder.b = 1.2F;
                    builder.a = 12;
                    // All three builder fields are assigned before builder.a() is called.
                    builder.a();
                    return Unit.INSTANCE;
                }
            default:
                {
                    ea.o_2.ga_2 queryBuilder = (ea.o_2.ga_2) this.target;
                    ea.b_2 result = (ea.b_2) obj;
                    // This path has no callback. A missing customer is only logged, and a success
                    // only updates CustomerStore, so the caller learns of neither.
                    if (result instanceof ea.b_2.b_3) {
                        ea.b_2.b_3 success = (ea.b_2.b_3) result;
                        ha.a_2 data = success.a.b;
                        if (data != null && ((ea.o_2.fa_2) data).o() != null) {
                            ea.o_2.r3_2 customer = ((ea.o_2.fa_2) success.a.b).o();
                            CustomerStore.updateCustomer(customer.getId().a, customer.o(), customer.p(), customer.n(), customer.q());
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
