/*
 * Forwards a ResultCallback2 result for the address chooser to an AddressResultRunnable of kind 0,
 * carrying the success flag and the arguments unchanged.
 */
package app.callbacks;

import com.belrito.base.activity.CommonChooseAdressActivity;

import java.util.Objects;

import app.shopify2.ResultCallback2;

public final class AddressResultCallback implements ResultCallback2 {
    public final CommonChooseAdressActivity activity;

    @Override
    public final void onResult(boolean z, Object[] objArr) {
        CommonChooseAdressActivity activity2 = activity;
        int i = CommonChooseAdressActivity.requestCode;
        Objects.requireNonNull(activity2);
        // runOnUiThread runs the runnable at once when already on the main thread and queues it
        // otherwise.
        activity2.runOnUiThread(new AddressResultRunnable(activity2, z, objArr, 0));
    }

    public AddressResultCallback(CommonChooseAdressActivity activity2) {
        this.activity = activity2;
    }
}
