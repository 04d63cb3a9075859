package app.support;

import app.shopify.ApiModels;

/**
 * The Storefront read of the shop's localization ("getCurrency" at start-up): every country the
 * shop sells to with its currency, and the country of the current context.
 */
public final class ShopQuery implements ApiModels.QueryBuilderSpec {
    public static final ShopQuery INSTANCE = new ShopQuery();

    private ShopQuery() {
    }

    @Override
    public void define(ApiModels.QueryBuilder query) {
        query.startField("localization");
        StringBuilder builder = query.builder;
        builder.append('{');
        builder.append("availableCountries");
        country(builder);
        builder.append(',').append("country");
        country(builder);
        builder.append('}');
    }

    /** A Country selection: ISO code, name and its currency. */
    private static void country(StringBuilder builder) {
        builder.append('{').append("isoCode").append(',').append("name").append(',').append("currency")
                .append('{').append("isoCode").append(',').append("name").append(',').append("symbol").append('}')
                .append('}');
    }
}
