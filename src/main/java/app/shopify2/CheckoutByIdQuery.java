package app.shopify2;

import app.shopify.ApiModels;

import com.shopify.graphql.support.Query;

/**
 * The article read of ShopifyApi.fetchCheckoutById: one article by its path "blog-handle/article-handle"
 * (the last two parts of the article's store URL, /blogs/news/my-article):
 * {@code blog(handle:"..."){articleByHandle(handle:"..."){...}}}, with the fields ArticleConverter reads.
 */
public final class CheckoutByIdQuery implements ApiModels.QueryBuilderSpec {
    public final String path;

    public CheckoutByIdQuery(String path) {
        this.path = path;
    }

    @Override
    public void define(ApiModels.QueryBuilder query) {
        String[] parts = path.replaceAll("^/+|/+$", "").split("/");
        String article = parts[parts.length - 1];
        String blog = parts.length > 1 ? parts[parts.length - 2] : article;
        query.startField("blog");
        query.builder.append("(handle:");
        Query.appendQuotedString(query.builder, blog);
        query.builder.append("){id,articleByHandle(handle:");
        Query.appendQuotedString(query.builder, article);
        query.builder.append("){id,title,handle,contentHtml,publishedAt,image{url},authorV2{name},tags}}");
    }
}
