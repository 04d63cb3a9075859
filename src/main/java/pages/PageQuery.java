package pages;

import app.shopify.ApiModels;

/**
 * Writes the read of one page of the shop's collections: collections(first,after){edges{cursor,
 * node{id,title,handle,image{url}}},pageInfo{hasNextPage}}. The collections screens and start-up
 * page through it with the last edge's cursor (null for the first page).
 */
public final class PageQuery implements ApiModels.QueryBuilderSpec {
    public final String after;
    public final int first;

    public PageQuery(String after, int first) {
        this.after = after;
        this.first = first;
    }

    @Override
    public void define(ApiModels.QueryBuilder query) {
        query.startField("collections");
        query.builder.append("(first:").append(first);
        if (after != null) {
            query.builder.append(",after:");
            ApiModels.QueryNode.appendQuotedString(query.builder, after);
        }
        query.builder.append(')');
        query.builder.append("{edges{cursor,node{id,title,handle,image{url}}},pageInfo{hasNextPage}}");
    }
}
