package app.support;

import app.shopify.ApiModels;

/**
 * The arguments of the product's collections field in the shared product selection
 * (ProductFieldsQuery): the first 250 collections the product belongs to.
 */
public final class TypeConditionArguments implements ApiModels.ProductQueryBuilder.CollectionsArgumentsDefinition {
    public static final TypeConditionArguments INSTANCE = new TypeConditionArguments();

    private TypeConditionArguments() {
    }

    @Override
    public void define(ApiModels.ProductQueryBuilder.Arguments args) {
        args.addArgument("first");
        args.builder.append(250);
    }
}
