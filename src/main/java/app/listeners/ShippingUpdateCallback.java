package app.listeners;

import com.belrito.base.fragment.CommonShippingFragment;

import app.shopify2.ResultCallback3;
import model.UserProfile;

public final class ShippingUpdateCallback implements ResultCallback3 {

    public final CommonShippingFragment fragment;
    public final UserProfile callback;

    public ShippingUpdateCallback(CommonShippingFragment fragment, UserProfile callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, Object[] o) {
        CommonShippingFragment f = fragment;
        // Runs ShippingCompleteTask on the UI thread. The fragment must still have an activity,
        // else nothing is run.
        if (f.getActivity() != null) {
            f.getActivity().runOnUiThread(
                    new ShippingCompleteTask(f, success, callback, o));
        }
    }
}
