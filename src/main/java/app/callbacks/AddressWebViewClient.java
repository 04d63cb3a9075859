/*
 * Watches pages loaded in the address screen's WebView and reacts to the checkout step found in
 * each finished URL. A payment or shipping-method step hides the WebView and reports to the
 * activity with an empty string. A contact-information step clicks the delivery-pickup control by
 * script and then posts a UI task to the main thread. Other URLs get only the default handling.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belrito.base.activity.CommonChooseAdressActivity;

import ui.UiRunnable;

// 3-URL-branch click bridge for checkout WebView
public class AddressWebViewClient extends WebViewClient {
    public final CommonChooseAdressActivity activity;

    public AddressWebViewClient(CommonChooseAdressActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Matching is by substring, so the step text counts wherever it appears in the URL. url
        // must be non-null or contains throws.
        if (url.contains("step=payment") || url.contains("step=shipping_method")) {
            this.activity.webViewLayout.setVisibility(View.GONE);
            this.activity.onCheckoutStep("");
        } else if (url.contains("step=contact_information")) {
            this.activity.webView.evaluateJavascript("document.querySelector(\"#checkout_id_delivery-pickup\").click()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    activity.runOnUiThread(new UiRunnable(AddressWebViewClient.this, 3));
                }
            });
        }
        super.onPageFinished(view, url);
    }
}
