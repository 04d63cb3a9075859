/*
 * Handles the result of the shipping address step. On success, a checkout that needs shipping goes
 * on to fetch shipping rates, using a ShippingCallbacks that wraps the same fragment. Otherwise
 * the address is stored in the checkout manager, TaskRunnable mode 3 is posted to the UI thread,
 * and a "shipping" ReviewEvent is posted on the default EventBus. A failure posts an
 * ImageOrErrorRunnable with mode 1. As a Volley listener, the target is instead a ResultCallback2,
 * which receives the JSON object as a success.
 */
package app.listeners;

import android.app.Activity;

import com.android.volley.Response;
import com.belrito.BelritoApplication;
import com.belrito.base.fragment.CommonShippingFragment;

import org.json.JSONObject;

import app.shopify.ApiModels;
import app.shopify2.ResultCallback2;
import app.shopify2.ResultCallback3;
import app.shopify2.ShopifyApi;
import app.tasks.TaskRunnable;
import org.greenrobot.eventbus.EventBus;
import events.ReviewEvent;
import app.callbacks.ImageOrErrorRunnable;

public final class ShippingResultCallback implements ResultCallback3, Response.Listener {
    public final Object target;

    public ShippingResultCallback(Object target) {
        this.target = target;
    }

    @Override
    public void onResult(boolean success, final Object[] data) {
        CommonShippingFragment commonShippingFragment = (CommonShippingFragment) this.target;
        int i = CommonShippingFragment.REQUEST_CODE;
        if (success) {
            if (commonShippingFragment.isShippingRequired()) {
                ShopifyApi.fetchShippingRates(commonShippingFragment.getCheckoutId(), new ShippingCallbacks(commonShippingFragment));
            } else {
                // On this path data[0] must be the saved AddressItem.
                BelritoApplication.instance.checkoutManager.setShippingAddress((ApiModels.AddressItem) data[0]);
                if (commonShippingFragment.getActivity() != null) {
                    commonShippingFragment.getActivity().runOnUiThread(new TaskRunnable(commonShippingFragment, 3));
                }
                EventBus.getDefault().post(new ReviewEvent("shipping"));
            }
        } else {
            // Reads the fragment's own activity field rather than getActivity(); nothing is shown
            // while it is null.
            Activity activity = commonShippingFragment.activity;
            if (activity != null) {
                activity.runOnUiThread(new ImageOrErrorRunnable(commonShippingFragment, data, 1));
            }
        }
    }

    @Override
    public void onResponse(Object obj) {
        ((ResultCallback2) this.target).onResult(true, new Object[]{(JSONObject) obj});
    }
}
