/*
 * Keeps the name, address, phone and profile of a shipping request, so the code that handles the
 * reply sees exactly the values that were sent. The class switches threads and does no other work.
 */
package app.listeners;

import com.belrito.base.fragment.CommonShippingFragment;

import app.shopify.ApiModels;
import app.shopify2.ResultCallback3;
import model.UserProfile;

public final class ShippingAddressCallback implements ResultCallback3 {
    public final CommonShippingFragment fragment;
    public final String name;
    public final ApiModels.SessionStore address;
    public final String phone;
    public final UserProfile callback;

    public ShippingAddressCallback(CommonShippingFragment fragment,
                                   String name,
                                   ApiModels.SessionStore address,
                                   String phone,
                                   UserProfile callback) {
        this.fragment = fragment;
        this.name = name;
        this.address = address;
        this.phone = phone;
        this.callback = callback;
    }

    /**
     * success and results pass through untouched; ShippingSubmitTask reads them along with the
     * captured values.
     */
    @Override
    public void onResult(boolean success, Object[] results) {
        CommonShippingFragment f = fragment;
        String fullName = name;
        ApiModels.SessionStore addr = address;
        String cell = phone;
        UserProfile cb = callback;
        // The captured name, address, phone and profile go with the result to ShippingSubmitTask
        // on the UI thread, only while the fragment is still attached.
        if (f.getActivity() != null) {
            f.getActivity().runOnUiThread(
                    new ShippingSubmitTask(f, fullName, success, addr, cell, cb, results));
        }
    }
}
