package app.shopify2;

import app.shopify.ApiModels;

import java.util.HashSet;

import app.listeners.ShippingCallbacks;

/**
 * Builds query text for one handle. b writes a Blog block, and i writes a product block with an
 * optional handle argument.
 */
public final class StorefrontQueryFragment implements ApiModels.NodeQueryDefinition, ApiModels.QueryBuilderSpec {
    public final String handle;

    public StorefrontQueryFragment(String str) {
        this.handle = str;
    }

    @Override
    public void define(ApiModels.NodeQuery builder) {
        ShippingCallbacks callbacks = new ShippingCallbacks(this.handle);
        builder.startInlineFragment("Blog");
        callbacks.buildArticlesQuery(new ApiModels.BlogQuery(builder.builder));
        builder.builder.append('}');
    }

    @Override
    public void define(ApiModels.QueryBuilder builder) {
        ProductFieldsQuery productFieldsQuery = new ProductFieldsQuery();
        builder.startField("product");
        StringBuilder stringBuilder = builder.builder;
        boolean firstArgument = true;
        // The set is new on every call, so the duplicate check can only fail if "handle" were
        // added twice within one call.
        HashSet hashSet = new HashSet();
        // A null handle writes product with no argument list, followed directly by the field
        // block.
        if (this.handle != null) {
            if (!hashSet.add("handle")) {
                throw new RuntimeException("Already specified argument handle");
            }
            stringBuilder.append('(').append("handle").append(':');
            ApiModels.QueryNode.appendQuotedString(builder.builder, this.handle);
            firstArgument = false;
        }
        // The closing parenthesis is written only when an argument list was opened.
        if (!firstArgument) {
            stringBuilder.append(')');
        }
        // This method wraps the field list in braces, so appendFields writes only the fields.
        builder.builder.append('{');
        productFieldsQuery.define(new ApiModels.ProductQueryBuilder(builder.builder));
        builder.builder.append('}');
    }
}
