/*
 * Turns a blog-article lookup response into a stored ArticleModel and reports the outcome through
 * a ResultCallback3. invoke takes the "articleByHandle" entry from the response's blog data and
 * copies its id, image URL, title, HTML content, publish time, author and tags into a new model.
 * It then hands a one-element list to SessionManager.saveArticles. On that path the callback is
 * not called here; it is passed to a ResultForwarder together with the built article. Every other
 * path (an error response, missing data or blog, or no article) calls onResult(false) directly.
 */
package app.shopify2;

import android.text.TextUtils;

import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;
import analytics.SessionManager;
import model.ArticleAuthor;
import model.ArticleModel;
import model.ArticleTag;
import io.realm.Realm;
import io.realm.RealmList;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Implements Kotlin's Function1 so it can be passed where a lambda taking the response is
 * expected; invoke always returns Unit.INSTANCE.
 */
public final class ArticleConverter implements Function1 {
    public final ResultCallback3 callback;

    public ArticleConverter(ResultCallback3 callback) {
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object response) {
        ResultCallback3 callback = this.callback;
        ShopifyResponse response_obj = (ShopifyResponse) response;
        if (response_obj instanceof ShopifyResponse.SuccessResponse) {
            ShopifyResponse.SuccessResponse success = (ShopifyResponse.SuccessResponse) response_obj;
            // Both data and blog must be present before the blog map is read; if either is null,
            // control falls to the false branch at the end.
            if (!(success.response.data == null
                    || ((ApiModels.ProductCollection) success.response.data).getBlog() == null)) {
                ApiModels.ArticleNode articleNode =
                    (ApiModels.ArticleNode)
                        ((ApiModels.ProductCollection) success.response.data).getBlog().get("articleByHandle");
                ArticleModel finalArticle = null;

                if (articleNode == null)
                    finalArticle = null;
                else {
                    ArticleModel article = new ArticleModel();
                    article.setId(articleNode.getId().toString());
                    // Optional text fields are copied only when non-empty, so an empty title or
                    // URL leaves the model's default in place rather than storing an empty string.
                    if (articleNode.getImage() != null && !TextUtils.isEmpty(articleNode.getImage().getUrl()))
                        article.setImageUrl(articleNode.getImage().getUrl());
                    if (!TextUtils.isEmpty(articleNode.getTitle())) article.setTitle(articleNode.getTitle());
                    if (!TextUtils.isEmpty(articleNode.getContentHtml())) article.setContent(articleNode.getContentHtml());
                    if (!TextUtils.isEmpty(articleNode.getPublishedAt())) article.setPublishedAt(articleNode.getPublishedAt());
                    if (articleNode.getAuthorV2() != null) {
                        ArticleAuthor author = new ArticleAuthor();
                        // The author has no separate id in this data, so the name serves as both
                        // id and name.
                        author.setId(articleNode.getAuthorV2().getName());
                        author.setName(articleNode.getAuthorV2().getName());
                        article.setAuthor(author);
                    }
                    // Tags are set only when the node has a tag collection; an empty collection
                    // still yields an empty RealmList. Each tag string becomes its own ArticleTag,
                    // so tags ["news","sale"] give two entries.
                    if (articleNode.getTags() != null) {
                        RealmList<ArticleTag> tags = new RealmList<>();
                        Iterator iterator = articleNode.getTags().iterator();
                        while (iterator.hasNext()) {
                            ArticleTag tag2 = new ArticleTag();
                            tag2.setValue((String) iterator.next());
                            tags.add(tag2);
                        }
                    article.setTags(tags);
                    }
                    finalArticle = article;
                }

                if (finalArticle == null) callback.onResult(false);
                else {
                    RealmList<ArticleModel> articleModels =
                        new RealmList<>();
                    articleModels.add(finalArticle);
                    // A default Realm instance is held open while the save is started and is
                    // closed right after the call returns.
                    Realm realm = Realm.getDefaultInstance();
                    SessionManager.saveArticles(
                        articleModels,
                        new ResultForwarder(callback, finalArticle)
                    );
                    realm.close();
                }
            } else callback.onResult(false);
        } else callback.onResult(false);
        return Unit.INSTANCE;
    }
}
