/*
 * Writes a GraphQL node lookup for one collection into the shared query builder: node(id:...) with
 * a Collection inline fragment whose products field is set up by a ProductFilterWriter, built from
 * the field list, cursor and sort settings, and selected with
 * ProductQueryDefinitions.collectionProducts.
 */
package app.shopify2;

import app.shopify.ApiModels;

import java.util.ArrayList;

import model.ItemResult;
import queries.ProductQueryDefinitions;

public final class CollectionNodeQuery implements ApiModels.QueryBuilderSpec {
    public final String collectionId;
    public final ArrayList fields;
    public final String cursor;
    public final ItemResult filter;

    public CollectionNodeQuery(final String collectionId, final ArrayList fields,
                               final String cursor, final ItemResult filter) {
        this.collectionId=collectionId;
        this.fields=fields;
        this.cursor=cursor;
        this.filter=filter;
    }

    @Override
    public final void define(final ApiModels.QueryBuilder qb) {
        final String id_ = collectionId;
        final ArrayList fields_ = fields;
        final String cursor_ = cursor;
        final ItemResult sort_ = filter;
        qb.startField("node");
        qb.builder.append("(id:");
        // The collection ID is written as a quoted string literal, not appended raw.
        ApiModels.QueryNode.appendQuotedString(qb.builder, id_);
        qb.builder.append(')');
        qb.builder.append('{');

        // collection fragment with its products
        StringBuilder query;
        // qb.builder is captured as query, so the fragment and products writers append to the same
        // buffer as the outer node field.
        new ApiModels.NodeQuery(query = qb.builder).startInlineFragment("Collection");
        new ApiModels.CollectionFields(query).products(new ProductFilterWriter(fields_, cursor_, sort_), ProductQueryDefinitions.collectionProducts);
        // Closes the inline fragment's selection; the next append closes the node selection opened
        // above.
        query.append('}');

        qb.builder.append('}');
    }
}
