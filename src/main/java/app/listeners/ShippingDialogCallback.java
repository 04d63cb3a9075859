package app.listeners;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import app.callbacks.DialogUpdateRunnable;

import com.belrito.base.fragment.CommonShippingFragment;

import app.shopify2.ResultCallback2;

/**
 * This class hands the received result and the dialog over to the UI thread.
 */
public class ShippingDialogCallback implements ResultCallback2 {

    public final CommonShippingFragment fragment;
    public final AlertDialog dialog;

    public ShippingDialogCallback(CommonShippingFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... data) {
        // The result is dropped if the fragment has no activity. success is not passed on, only
        // data and the dialog.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new DialogUpdateRunnable(this, data, dialog));
        }
    }
}
