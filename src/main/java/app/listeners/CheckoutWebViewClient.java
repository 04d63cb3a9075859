package app.listeners;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belrito.base.activity.CommonCheckoutActivity;
import com.belrito.base.fragment.CommonShippingFragment;

import org.greenrobot.eventbus.EventBus;

import events.ReviewEvent;

/**
 * This class contains the logic to be executed when urls are loaded in the checkout web view.
 */
public class CheckoutWebViewClient extends WebViewClient {

    public final CommonShippingFragment fragment;

    public CheckoutWebViewClient(CommonShippingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Any exception here is caught and ignored, including a null url or an activity that is
        // not a CommonCheckoutActivity. When that happens, super is not called.
        try {
            // Matching is by substring, so any URL containing these step parameters counts.
            if (url.contains("step=payment") || url.contains("step=shipping_method")) {
                if (fragment.getActivity() == null) {
                    return;
                }
                ((CommonCheckoutActivity) fragment.getActivity()).loadingView.setVisibility(View.GONE);
                // On the payment or shipping-method step, the loading view is hidden and a
                // ReviewEvent tagged "shipping" is posted.
                EventBus.getDefault().post(new ReviewEvent("shipping"));
            } else if (url.contains("step=contact_information")) {
                if (fragment.checkoutWebView != null) {
                    // On the contact step, a script clicks the page's pick-up delivery option, and
                    // its result goes to ScriptTask.
                    fragment.checkoutWebView.evaluateJavascript("document.querySelector(\"#checkout_id_delivery-pickup\").click()", new ScriptTask(this));
                }
            }
            super.onPageFinished(view, url);
        } catch (Exception ex) {
        }

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    /**
     * Receives the result of the pick up selection script and continues on the UI thread.
     */
    public static class ScriptTask implements ValueCallback<String> {

        public final CheckoutWebViewClient outer;

        public ScriptTask(CheckoutWebViewClient outer) {
            this.outer = outer;
        }

        @Override
        public void onReceiveValue(String value) {
            if (outer.fragment.getActivity() != null) {
                outer.fragment.getActivity().runOnUiThread(() -> {
                });
            }
        }
    }
}
