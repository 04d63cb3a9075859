/*
 * Turns store handles into one Storefront GraphQL read and acts on the answer on the main thread.
 * open shows a loading dialog, writes the query by hand and enqueues it; deliver gets the answer
 * along with that dialog. For an article, the article is stored and its id goes, with the dialog,
 * to ArticleOpenCallback; for a blog, the dialog is dismissed and the blog's list screen starts.
 */
package analytics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonBlogActivity;
import com.shopify.graphql.support.Query;

import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;
import io.realm.RealmList;
import kotlin.Unit;
import model.ArticleModel;

/**
 * Opens a blog or article that a store link names by handle (the blog and article screens hand
 * such links here), while the blog list and the article screen work from Storefront ids: the
 * handles are looked up (blog(handle) with its articleByHandle) behind a wait dialog. An article
 * is stored and opened through ArticleOpenCallback; a blog opens its article list
 * (CommonBlogActivity) under its id and title.
 */
public final class BlogLinkOpener {

    private BlogLinkOpener() {
    }

    public static void open(Context context, String blogHandle, @Nullable String articleHandle, boolean finish) {
        AlertDialog dialog = ShopUtils.createLoadingDialog(context);
        dialog.show();
        // The query comes out as blog(handle:"…"){title …}, and articleByHandle(handle:"…"){title
        // contentHtml onlineStoreUrl authorV2{name} image{url}} is nested inside only when an
        // article handle is given; each opening brace written here is matched by one appended
        // below.
        ApiModels.QueryBuilder query = ApiModels.query(q -> {
            q.startField("blog");
            q.builder.append("(handle:");
            // appendQuotedString writes the handle as a quoted GraphQL string rather than splicing
            // it into the query text raw.
            Query.appendQuotedString(q.builder, blogHandle);
            q.builder.append("){");
            ApiModels.BlogQuery blog = new ApiModels.BlogQuery(q.builder).field("title");
            if (articleHandle != null) {
                blog.startField("articleByHandle");
                q.builder.append("(handle:");
                Query.appendQuotedString(q.builder, articleHandle);
                q.builder.append("){");
                ApiModels.ArticleQuery article = new ApiModels.ArticleQuery(q.builder)
                        .field("title").field("contentHtml").field("onlineStoreUrl");
                article.startField("authorV2");
                q.builder.append("{name}");
                article.startField("image");
                q.builder.append("{url}");
                // Closes articleByHandle; the brace after the if closes blog, so both query shapes
                // stay balanced.
                q.builder.append('}');
            }
            q.builder.append('}');
        });
        // The main-looper Handler runs the callback on the UI thread, where the dialog and
        // startActivity may be touched; the callback is a Kotlin function, hence the Unit result.
        BelritoApplication.instance.graphClient().queryGraph(query).enqueue(new Handler(Looper.getMainLooper()), response -> {
            deliver(context, dialog, response, articleHandle != null, finish);
            return Unit.INSTANCE;
        });
    }

    static void deliver(Context context, AlertDialog dialog, ShopifyResponse response, boolean isArticle, boolean finish) {
        ApiModels.Blog blog = null;
        if (response instanceof ShopifyResponse.SuccessResponse) {
            // A failed response, or an answer without data or blog, leaves blog null, which both
            // paths below treat as nothing found.
            ApiModels.ProductCollection data = (ApiModels.ProductCollection) ((ShopifyResponse.SuccessResponse) response).response.data;
            blog = data != null ? data.getBlog() : null;
        }
        ArticleOpenCallback articleOpen = new ArticleOpenCallback(dialog, context, finish);
        if (isArticle) {
            ApiModels.ArticleNode found = blog != null ? blog.getArticleByHandle() : null;
            if (found == null) {
                articleOpen.onResult(false, null);
                closeEmpty(context, finish);
                return;
            }
            ArticleModel article = new ArticleModel();
            article.setId(found.getId().toString());
            article.setTitle(found.getTitle());
            article.setContent(found.getContentHtml());
            article.setUrl(found.getOnlineStoreUrl());
            if (found.getImage() != null) {
                article.setImageUrl(found.getImage().getUrl());
            }
            if (found.getAuthorV2() != null) {
                article.authorName = found.getAuthorV2().getName();
            }
            RealmList<ArticleModel> stored = new RealmList<>();
            stored.add(article);
            // The article is saved before onResult, so anything the callback does with the id
            // happens after the save call has returned.
            SessionManager.saveResults(stored);
            articleOpen.onResult(true, new Object[]{article.getId()});
            return;
        }
        // Only the blog path dismisses the dialog here; a blog that was not found opens nothing,
        // but the screen is still finished when asked.
        dialog.dismiss();
        if (blog != null) {
            context.startActivity(new Intent(context, CommonBlogActivity.class)
                    .putExtra("blogId", blog.getId().toString()).putExtra("blogName", blog.getTitle()));
        }
        closeEmpty(context, finish);
    }

    /** The screen that handed the link here closes (with nothing found, it would stay empty). */
    private static void closeEmpty(Context context, boolean finish) {
        if (finish && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
