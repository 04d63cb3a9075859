/*
 * ResultCallback3 shared by two screens, with kind choosing which one. Kind 0 handles a result for
 * the address chooser. Any other kind hands a shipping result for a UserProfile to the shipping
 * fragment. The target and source fields hold different types for each kind, so the caller must
 * pass a matching pair to the constructor.
 */
package app.callbacks;

import android.app.Activity;

import com.belrito.base.activity.CommonChooseAdressActivity;
import com.belrito.base.fragment.CommonShippingFragment;

import java.util.Objects;

import app.listeners.ShippingResultTask;
import app.shopify2.ResultCallback3;
import model.UserProfile;
import tasks.ActivityArgsRunnable;

public final class AddressShippingCallback implements ResultCallback3 {
    public final int kind;
    public final Object target;
    public final Object source;

    public AddressShippingCallback(Object t, Object t2, int i) {
        this.kind = i;
        this.target = t;
        this.source = t2;
    }

    @Override
    public final void onResult(boolean z, Object[] objArr) {
        switch (this.kind) {
            case 0:
                CommonChooseAdressActivity activity = (CommonChooseAdressActivity) this.target;
                String upperCase = (String) this.source;
                int i = CommonChooseAdressActivity.requestCode;
                Objects.requireNonNull(activity);
                // On success the chooser continues with the string given at construction. On
                // failure the result arguments go to an ActivityArgsRunnable of kind 1 on the UI
                // thread.
                if (z) {
                    activity.continueWithAddress(upperCase);
                } else {
                    activity.runOnUiThread(new ActivityArgsRunnable(activity, objArr, 1));
                }
                break;
            default:
                CommonShippingFragment fragment = (CommonShippingFragment) this.target;
                UserProfile user = (UserProfile) this.source;

                int i2 = CommonShippingFragment.requestCode;
                Activity host = fragment.getActivity();
                // A fragment that is not attached returns no activity, so the result is dropped
                // instead of posted.
                if (host != null) {
                    host.runOnUiThread(new ShippingResultTask(fragment, z, user, objArr));
                }
                break;
        }
    }
}
