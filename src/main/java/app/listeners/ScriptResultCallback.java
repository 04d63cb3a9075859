package app.listeners;

import android.os.Handler;
import android.view.View;
import android.webkit.ValueCallback;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonCheckoutActivity;

import analytics.ShopUtils;

/**
 * This class contains the logic to be executed once a script has run in the web view of the checkout.
 */
public class ScriptResultCallback implements ValueCallback<String> {

    public final CheckoutWebViewClient.ScriptTask task;

    public ScriptResultCallback(CheckoutWebViewClient.ScriptTask task) {
        this.task = task;
    }

    @Override
    public void onReceiveValue(String value) {
        // The script's result value is ignored, and the pick-up container is shown in every case.
        task.outer.fragment.pickUpContainer.setVisibility(View.VISIBLE);
        if (task.outer.fragment.pickUpMode) {
            ((CommonCheckoutActivity) task.outer.fragment.getActivity()).loadingView.setVisibility(View.VISIBLE);
            // The activity is checked again after the one-second delay, because the fragment may
            // have no activity by then.
            new Handler().postDelayed(() -> {
                if (task.outer.fragment.getActivity() != null) {
                    ((CommonCheckoutActivity) task.outer.fragment.getActivity()).loadingView.setVisibility(View.GONE);
                }
            }, 1000);
            // The checkout update starts at once, not after the delay.
            ShopUtils.updateCheckout(BelritoApplication.instance.checkout);
        }
    }
}
