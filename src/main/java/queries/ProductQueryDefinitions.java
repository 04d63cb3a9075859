package queries;

import app.shopify.ApiModels;
import app.shopify2.ProductFieldsQuery;

/**
 * Shared Storefront selections of product connections. {@link #collectionProducts} is the page of a
 * collection's products that the category list reads: the filters the collection offers, whether
 * another page follows, and each product's cursor and fields (ProductFieldsQuery), as edges (for
 * the cursor) and as nodes (which ProductListLoader maps). It writes what
 * app.support.MultiBundleCodec writes as a product-connection definition (that merged class stays
 * out of the build).
 */
public final class ProductQueryDefinitions {
    public static final ApiModels.ProductConnectionQueryDefinition collectionProducts = query -> {
        query.startField("filters");
        query.builder.append('{').append("id,type,label,values{id,input,label,count}").append('}');
        query.startField("pageInfo");
        query.builder.append('{').append("hasNextPage").append('}');
        query.startField("edges");
        query.builder.append('{').append("cursor").append(',').append("node").append('{');
        new ProductFieldsQuery().define(new ApiModels.ProductQueryBuilder(query.builder));
        query.builder.append('}').append('}');
        query.startField("nodes");
        query.builder.append('{');
        new ProductFieldsQuery().define(new ApiModels.ProductQueryBuilder(query.builder));
        query.builder.append('}');
    };

    private ProductQueryDefinitions() {
    }
}
