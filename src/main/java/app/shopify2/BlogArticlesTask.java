/*
 * Runnable that finishes a blog-article load from captured state. When fromCache is true it reads
 * the blog articles from the default Realm through SessionManager and reports them to a
 * ResultCallback2. Otherwise it logs the failed query and reports false. Each input is fixed at
 * construction in a final field and read once in run.
 */
package app.shopify2;

import app.shopify.ApiModels;

import app.shopify.ShopifyResponse;

import analytics.SessionManager;

public final class BlogArticlesTask implements Runnable {
    public final boolean fromCache;
    public final ResultCallback2 callback;
    public final Object[] values;
    public final String handle;
    public final boolean flag;
    public final ApiModels.QueryBuilder client;
    public final ShopifyResponse result;

    @Override
    public final void run() {
        boolean fromCache = this.fromCache;
        ResultCallback2 callback = this.callback;
        Object[] values = this.values;
        String key = this.handle;
        boolean isInitial = this.flag;
        ApiModels.QueryBuilder client = this.client;
        ShopifyResponse result = this.result;
        // With fromCache set, the callback fires only when the stored article list is non-empty;
        // an empty store reports nothing at all.
        if (fromCache) {
            SessionManager.getBlogArticles(io.realm.Realm.getDefaultInstance());
            if (SessionManager.getBlogArticles(io.realm.Realm.getDefaultInstance()).size() > 0) {
                // values must hold at least one element, because values[0] is read here.
                callback.onResult(true, values[0], key, isInitial);
            }
        } else {
            // The failure is logged under "Shopify" and "getBlogArticleByIds" before the callback
            // hears false.
            ErrorLogger.log(client, result, "Shopify", "getBlogArticleByIds", null);
            callback.onResult(false);
        }
    }

    public BlogArticlesTask(boolean fromCache, ResultCallback2 callback, Object[] values, String handle, boolean flag, ApiModels.QueryBuilder client, ShopifyResponse result) {
        this.fromCache = fromCache;
        this.callback = callback;
        this.values = values;
        this.handle = handle;
        this.flag = flag;
        this.client = client;
        this.result = result;
    }
}
