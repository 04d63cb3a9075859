package app.shopify2;

import app.shopify.ApiModels;

/**
 * Writes the read of one product by its handle: product(handle:"..."){...}, with the product
 * fields the app stores (ProductFieldsQuery). AppInitializer.loadCollection sends it; the answer's
 * "product" goes to ProductByHandleTask.
 */
public final class CollectionByIdQuery implements ApiModels.QueryBuilderSpec {
    public final String handle;

    public CollectionByIdQuery(String handle) {
        this.handle = handle;
    }

    @Override
    public void define(ApiModels.QueryBuilder query) {
        query.startField("product");
        query.builder.append("(handle:");
        ApiModels.QueryNode.appendQuotedString(query.builder, handle);
        query.builder.append(')');
        query.builder.append('{');
        new ProductFieldsQuery().define(new ApiModels.ProductQueryBuilder(query.builder));
        query.builder.append('}');
    }
}
