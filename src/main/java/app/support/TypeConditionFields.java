package app.support;

import app.shopify.ApiModels;

/**
 * The selection of the product's collections in the shared product selection (ProductFieldsQuery):
 * each collection's id, title and handle.
 */
public final class TypeConditionFields implements ApiModels.ProductQueryBuilder.CollectionConnectionDefinition {
    public static final TypeConditionFields INSTANCE = new TypeConditionFields();

    private TypeConditionFields() {
    }

    @Override
    public void define(StringBuilder builder) {
        builder.append("edges").append('{').append("node").append('{');
        builder.append("id").append(',').append("title").append(',').append("handle");
        builder.append('}').append('}');
    }
}
