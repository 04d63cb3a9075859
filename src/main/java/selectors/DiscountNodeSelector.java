package selectors;

import app.shopify.ApiModels;

/**
 * The selection of one checkout discount application (Storefront DiscountApplicationQueryDefinition):
 * a discount code's code and applicability, an automatic discount's title, and for both how and on
 * what the value applies, with the value as a percentage or an amount.
 */
public final class DiscountNodeSelector {
    public static final DiscountNodeSelector INSTANCE = new DiscountNodeSelector();

    private DiscountNodeSelector() {
    }

    /** The same selection under the name CheckoutSummaryQuery calls it by. */
    public void b(ApiModels.DiscountApplicationQuery query) {
        define(query);
    }

    public void define(ApiModels.DiscountApplicationQuery query) {
        StringBuilder builder = query.builder;
        query.startField("allocationMethod");
        query.startField("targetSelection");
        query.startField("targetType");
        query.startField("value");
        builder.append('{');
        ApiModels.PricingValueQuery value = new ApiModels.PricingValueQuery(builder);
        value.startInlineFragment("MoneyV2");
        builder.append("amount").append(',').append("currencyCode").append('}');
        value.startInlineFragment("PricingPercentageValue");
        builder.append("percentage").append('}');
        builder.append('}');
        query.startInlineFragment("DiscountCodeApplication");
        builder.append("code").append(',').append("applicable").append('}');
        query.startInlineFragment("AutomaticDiscountApplication");
        builder.append("title").append('}');
    }
}
