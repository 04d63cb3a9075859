/*
 * Posts a result to the UI thread of the loyalty fragment's activity, wrapped in an
 * AddressResultRunnable with the fragment, the flag, the values and the constant 1.
 */
package app.loyalty.web;

import app.callbacks.AddressResultRunnable;

import app.shopify2.ResultCallback2;

import com.belrito.base.fragment.loyalty.LoyaltyLionFragment;

public final class LoyaltyLionCallback implements ResultCallback2 {
    public final LoyaltyLionFragment fragment;

    public LoyaltyLionCallback(LoyaltyLionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(boolean z, Object[] objArr) {
        LoyaltyLionFragment fragment = this.fragment;
        int i = LoyaltyLionFragment.stateFlag;
        // When the fragment is detached, getActivity returns null and the result is dropped.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new AddressResultRunnable(fragment, z, objArr, 1));
        }
    }
}
