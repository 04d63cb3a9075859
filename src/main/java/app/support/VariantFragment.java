package app.support;

import app.shopify.ApiModels;

/**
 * The variant fields of the shared product selection (ProductFieldsQuery), written after the id
 * that the variant query opens with: what the product mapper and the product page read of a
 * variant (title, prices, stock, options, image).
 */
public final class VariantFragment implements ApiModels.VariantFields {
    public static final VariantFragment INSTANCE = new VariantFragment();

    private VariantFragment() {
    }

    @Override
    public void define(ApiModels.ProductVariantQuery query) {
        query.startField("title");
        query.startField("sku");
        query.startField("availableForSale");
        query.startField("quantityAvailable");
        query.startField("price");
        query.builder.append('{').append("amount").append(',').append("currencyCode").append('}');
        query.startField("compareAtPrice");
        query.builder.append('{').append("amount").append(',').append("currencyCode").append('}');
        query.startField("selectedOptions");
        query.builder.append('{').append("name").append(',').append("value").append('}');
        query.startField("image");
        query.builder.append('{').append("id").append(',').append("url").append('}');
    }
}
