package app.shopify2;

import app.shopify.ApiModels;
import queries.ProductQueryDefinitions;

/**
 * Writes the read of one page of a collection's products for an automatic showcase section:
 * node(id){...on Collection{products(first,after,reverse,sortKey){filters,pageInfo,edges{cursor,
 * node{...}}}}}. The page size, sort key and direction are the section's; the cursor is the last
 * product read (null for the first page).
 */
public final class CollectionProductsAdapter implements ApiModels.QueryBuilderSpec {
    public final String collectionId;
    public final Integer first;
    public final String after;
    public final Boolean reverse;
    public final Object sortKey;

    public CollectionProductsAdapter(String collectionId, Integer first, String after, Boolean reverse, Object sortKey) {
        this.collectionId = collectionId;
        this.first = first;
        this.after = after;
        this.reverse = reverse;
        this.sortKey = sortKey;
    }

    @Override
    public void define(ApiModels.QueryBuilder query) {
        query.startField("node");
        query.builder.append("(id:");
        ApiModels.QueryNode.appendQuotedString(query.builder, collectionId);
        query.builder.append(')');
        query.builder.append('{');
        StringBuilder builder = query.builder;
        new ApiModels.NodeQuery(builder).startInlineFragment("Collection");
        new ApiModels.CollectionFields(builder).products(args -> {
            args.first(first);
            args.after(after);
            args.reverse(reverse);
            // A section's sort key is a collection sort key, read by its name.
            args.sortKey(sortKey == null ? null : ApiModels.CollectionOrder.fromGraphQl(sortKey.toString()));
        }, ProductQueryDefinitions.collectionProducts);
        builder.append('}');
        query.builder.append('}');
    }
}
