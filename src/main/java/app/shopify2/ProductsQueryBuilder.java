/*
 * Writes the GraphQL selection for one page of products into a QueryBuilder. It opens the products
 * field and adds the first, sortKey, reverse and after arguments only for values that are set. It
 * then selects pageInfo with hasPreviousPage and hasNextPage, plus edges carrying each cursor and
 * a node whose fields come from ProductFieldsQuery.
 */
package app.shopify2;

import app.shopify.ApiModels;
import analytics.ShopUtils;
import model.ItemResult;

public final class ProductsQueryBuilder implements ApiModels.QueryBuilderSpec {
    public final ItemResult args;
    public final String cursor;

    /**
     * The string is the paging cursor of the previous page; null requests the first page by
     * omitting the after argument.
     */
    public ProductsQueryBuilder(ItemResult itemResult, String str) {
        this.args = itemResult;
        this.cursor = str;
    }

    @Override
    public final void define(ApiModels.QueryBuilder query) {
        ItemResult arguments = this.args;
        String cursor = this.cursor;
        query.startField("products");
        ApiModels.QueryBuilder.Arguments queryArguments = query.new Arguments(query.builder);
        // The page size comes from ShopUtils.getCheckoutItemCount; when that returns null, the
        // first argument is left out.
        Integer num = ShopUtils.getCheckoutItemCount();
        if (num != null) {
            queryArguments.addArgument("first");
            query.builder.append(num);
        }
        ApiModels.ProductSortKey num2 = (ApiModels.ProductSortKey) arguments.sortKey;
        if (num2 != null) {
            queryArguments.addArgument("sortKey");
            query.builder.append(num2.toString());
        }
        Boolean bool = arguments.reverse;
        if (bool != null) {
            queryArguments.addArgument("reverse");
            query.builder.append(bool.booleanValue());
        }
        if (cursor != null) {
            queryArguments.addArgument("after");
            // The cursor is written as a quoted, escaped string, unlike the other values, which
            // are appended raw.
            com.shopify.graphql.support.Query.appendQuotedString(query.builder, cursor);
        }
        // Whether the closing parenthesis is written depends on the arguments object's first flag,
        // so no bare ")" appears when none of the four arguments was added.
        if (!queryArguments.first) {
            queryArguments.builder.append(')');
        }
        query.builder.append('{');
        // builder is the same StringBuilder as query.builder, so every append below continues the
        // same text in order.
        StringBuilder builder = query.builder;
        builder.append("pageInfo");
        builder.append('{');
        builder.append("hasPreviousPage");
        builder.append(',');
        builder.append("hasNextPage");
        builder.append('}');
        builder.append(',');
        builder.append("edges");
        builder.append('{');
        builder.append("cursor");
        ProductFieldsQuery it = new ProductFieldsQuery();
        builder.append(',');
        builder.append("node");
        builder.append('{');
        it.define(new ApiModels.ProductQueryBuilder(builder));
        // These two braces close node and edges, and the next line closes products. With no
        // argument set, the result is
        // products{pageInfo{hasPreviousPage,hasNextPage},edges{cursor,node{...}}}.
        builder.append('}').append('}');
        query.builder.append('}');
    }
}
