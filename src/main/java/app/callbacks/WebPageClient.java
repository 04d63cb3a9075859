package app.callbacks;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belrito.base.activity.CommonPolicyInfoActivity;

/**
 * The web client of a store page shown in the app (a policy opened by its URL): the page stays
 * hidden while it loads; once loaded, a script hides the store's own header and footer, and the
 * page is shown when the script has run (ValueReceiver, UiUpdateRunnable), so the store's menus
 * never flash on screen.
 */
public class WebPageClient extends WebViewClient {
    /** Hides the header and footer of the store's web theme. */
    static final String HIDE_STORE_CHROME =
            "(function(){document.querySelectorAll('header,footer').forEach(function(e){e.style.display='none';});})()";

    public final CommonPolicyInfoActivity activity;

    public WebPageClient(CommonPolicyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.contentView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.evaluateJavascript(HIDE_STORE_CHROME, new ValueReceiver(new Holder(this)));
    }

    /** What the script's answer needs to reach: the client, and through it the screen. */
    public static final class Holder {
        public final WebPageClient owner;

        public Holder(WebPageClient owner) {
            this.owner = owner;
        }
    }
}
