package productqueries;

import app.shopify.ApiModels;
import app.shopify2.ProductFieldsQuery;
import com.shopify.graphql.support.ID;

import java.util.List;

/**
 * Writes the read of one batch of products by id: nodes(ids){...on Product{...}}, with the
 * product fields the app stores. Start-up sends one per batch of at most 50 favourite and
 * recently viewed ids.
 */
public final class ProductNodesQuery implements ApiModels.QueryBuilderSpec {
    public final List<ID> ids;

    public ProductNodesQuery(List<ID> ids) {
        this.ids = ids;
    }

    @Override
    public void define(ApiModels.QueryBuilder query) {
        query.nodes(ids, node -> node.onProduct(new ProductFieldsQuery()));
    }
}
