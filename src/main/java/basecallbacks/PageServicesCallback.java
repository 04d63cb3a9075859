package basecallbacks;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belrito.base.activity.BaseProductDetailActivity;

import analytics.BooleanListener;

import model.Product;

/**
 * Builds the product's info tabs once their pages (tab pages and metafield pages) are stored:
 * the product detail screen waits for both fetches, then calls {@link #onComplete}.
 */
public class PageServicesCallback implements BooleanListener {
    private final Activity activity;
    private final Product product;
    private final WebView webView;
    private final ViewGroup tabsLayout;

    public PageServicesCallback(Activity activity, Product product, WebView webView, ViewGroup tabsLayout) {
        this.activity = activity;
        this.product = product;
        this.webView = webView;
        this.tabsLayout = tabsLayout;
    }

    /** The pages are in (or could not be had: the tabs then show what is stored). */
    @Override
    public void onToggle(boolean success) {
        activity.runOnUiThread(() -> {
            if (!activity.isFinishing()) {
                ((BaseProductDetailActivity) activity).loadProductInfoTabs(product, webView, tabsLayout);
            }
        });
    }
}
