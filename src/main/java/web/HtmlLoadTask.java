package web;

import android.webkit.WebView;

import analytics.SessionManager;
import analytics.ShopUtils;
import io.realm.Realm;
import model.PageItem;

/**
 * Shows a page's body in a web view on the main thread, once its translation is in (kind 1: the
 * result of {@code TranslationTasks.translatePage}, the translated {@link PageItem} first). The
 * body is laid out like the untranslated fallback of {@code WebViewDataCallback}: newlines become
 * line breaks, and relative links resolve against the shop's domain.
 */
public final class HtmlLoadTask implements Runnable {
    public final WebView webView;
    public final Object[] results;
    public final int kind;

    public HtmlLoadTask(WebView webView, Object[] results, int kind) {
        this.webView = webView;
        this.results = results;
        this.kind = kind;
    }

    @Override
    public void run() {
        String body = null;
        if (results != null && results.length > 0 && results[0] instanceof PageItem) {
            body = ((PageItem) results[0]).getDescription();
        }
        Realm realm = Realm.getDefaultInstance();
        try {
            webView.loadDataWithBaseURL(
                    "https://" + SessionManager.getShop(realm).getDomain(),
                    ShopUtils.buildHtmlPage(body != null ? body.replace("\n", "<br/>") : null), "text/html", "utf-8", null);
        } finally {
            realm.close();
        }
    }
}
