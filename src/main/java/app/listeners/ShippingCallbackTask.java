package app.listeners;

import com.belrito.base.fragment.CommonShippingFragment;

import app.shopify.ApiModels;
import app.shopify2.ResultCallback3;
import model.UserProfile;

public final class ShippingCallbackTask implements ResultCallback3 {
    public final CommonShippingFragment fragment;
    public final ApiModels.SessionStore variant;
    public final String text;
    public final UserProfile callback;

    public ShippingCallbackTask(CommonShippingFragment fragment,
                                ApiModels.SessionStore variant,
                                String text,
                                UserProfile callback) {
        this.fragment = fragment;
        this.variant = variant;
        this.text = text;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, Object[] results) {
        CommonShippingFragment f = fragment;
        // The result is applied by ShippingSubmitTask2 on the UI thread. getActivity is not
        // null only while the fragment is attached; a detached fragment drops the result.
        if (f.getActivity() != null) {
            f.getActivity().runOnUiThread(
                    new ShippingSubmitTask2(f, success, variant, text, callback, results));
        }
    }
}
