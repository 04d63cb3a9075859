/*
 * Adapts a ResultCallback2 result into a ResultCallback3 call that carries a held article. On
 * success it passes the value returned by article.copy() instead of the held instance, and it
 * ignores the incoming values.
 */
package app.shopify2;

import model.ArticleModel;

public final class ResultForwarder implements ResultCallback2 {
    public final ResultCallback3 callback;
    public final ArticleModel article;

    public ResultForwarder(final ResultCallback3 callback, final ArticleModel article) {
        this.callback = callback;
        this.article = article;
    }

    @Override
    public void onResult(final boolean success, final Object[] values) {
        final ResultCallback3 callback = this.callback;
        final ArticleModel article = this.article;

        if (success) {
            callback.onResult(true, article.copy());
        } else {
            callback.onResult(false);
        }
    }
}
