/*
 * Writes the fields selected for a product variant: its shipping flag, its title, the title of its
 * parent product, its price and compare-at price as amount and currency code, and its image URL.
 */
package app.shopify2;

import app.shopify.ApiModels;

public class ProductFragmentWriter implements ApiModels.VariantFields {
    public void define(ApiModels.ProductVariantQuery f) {
        ApiModels.ProductVariantQuery query = f;

        query.startField("requiresShipping");
        query.startField("title");
        query.startField("product");
        query.builder.append('{');
        // Nested selections go through their own builders over the same query.builder, so their
        // text lands between the braces written around them.
        new ApiModels.ProductQueryBuilder(query.builder).startField("title");
        query.builder.append('}');
        query.startField("price");
        query.builder.append('{');
        // Price and compareAtPrice each select the same amount and currency pair.
        query.builder.append("amount").append(',').append("currencyCode");
        query.builder.append('}');
        query.startField("compareAtPrice");
        query.builder.append('{');
        query.builder.append("amount").append(',').append("currencyCode");
        query.builder.append('}');
        query.startField("image");
        query.builder.append('{');
        new ApiModels.ImageQueryBuilder(query.builder).url();
        query.builder.append('}');
    }
}
