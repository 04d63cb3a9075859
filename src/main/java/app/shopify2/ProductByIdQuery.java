package app.shopify2;

import app.shopify.ApiModels;
import com.shopify.graphql.support.ID;

/**
 * Writes the read of one product by its Storefront id: node(id){...on Product{...}}, with the
 * product fields the app stores (ProductFieldsQuery). The answer's node goes to ProductFetchTask.
 */
public final class ProductByIdQuery implements ApiModels.QueryBuilderSpec {
    public final ID id;

    public ProductByIdQuery(ID id) {
        this.id = id;
    }

    @Override
    public void define(ApiModels.QueryBuilder query) {
        query.node(id, node -> node.onProduct(new ProductFieldsQuery()));
    }
}
