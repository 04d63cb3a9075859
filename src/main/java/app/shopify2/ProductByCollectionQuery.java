/*
 * Builds one collection's product read as raw GraphQL text, appending straight into the caller's
 * query builder, with ProductFieldsQuery writing each product's fields in the middle.
 */
package app.shopify2;

import app.shopify.ApiModels;

import com.shopify.graphql.support.Query;

/**
 * The read of ShopifyApi.fetchItemsWithCallback: the products of one collection,
 * {@code collection(id:"..."){id,products(first:250){edges{node{<product list fields>}}}}}.
 */
public final class ProductByCollectionQuery implements ApiModels.QueryBuilderSpec {
    public final String collectionId;

    public ProductByCollectionQuery(String collectionId) {
        this.collectionId = collectionId;
    }

    @Override
    public void define(ApiModels.QueryBuilder query) {
        query.startField("collection");
        query.builder.append("(id:");
        Query.appendQuotedString(query.builder, collectionId);
        query.builder.append("){id,products(first:250){edges{node{");
        new ProductFieldsQuery().define(new ApiModels.ProductQueryBuilder(query.builder));
        // Closes node, edges, products and the collection selection, in that order; the product
        // fields above share this same StringBuilder.
        query.builder.append("}}}}");
    }
}
