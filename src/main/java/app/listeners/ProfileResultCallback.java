package app.listeners;

import androidx.fragment.app.Fragment;

import com.belrito.base.fragment.CommonProfileFragment;
import com.belrito.theme3.activity.Theme3ProductDetailActivity;

import detail.ProductDetailRunnable;
import app.shopify2.ResultCallback2;

/**
 * This class passes a result to the UI thread of the profile fragment or of the product detail activity.
 */
public final class ProfileResultCallback implements app.shopify2.ResultCallback {

    /**
     * Mode 0 expects a CommonProfileFragment target, and any other mode expects a
     * Theme3ProductDetailActivity.
     */
    public final int mode;
    public final Object target;

    public ProfileResultCallback(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onResult(boolean success, Object[] data) {
        switch (mode) {
            case 0: {
                Fragment fragment = (CommonProfileFragment) target;
                // The result is dropped if the fragment has no activity. Only success reaches
                // DeletionResultTask, while data is discarded.
                if (fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(new DeletionResultTask(fragment, success, 0));
                }
                break;
            }
            default: {
                Theme3ProductDetailActivity activity = (Theme3ProductDetailActivity) target;
                // This path has no detached check, and both success and data are passed on.
                activity.runOnUiThread(new ProductDetailRunnable(activity, success, data));
            }
        }
    }
}
