/*
 * Runs one of three deferred steps picked by kind: releasing a DRM session, refreshing a variant
 * list, or hiding the checkout's loading overlay.
 */
package app.task;

import com.google.android.exoplayer2.drm.DrmSession;
import com.belrito.base.activity.CommonCheckoutActivity;
import com.belrito.base.adapter.VariantAdapter;
import com.belrito.base.fragment.CommonShippingFragment;

public final class ViewRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ViewRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // The session is released with null passed as its event dispatcher.
            case 0:
                ((DrmSession) this.target).release(null);
                return;
            case 1:
                ((VariantAdapter.VariantItemAdapter) this.target).notifyDataSetChanged();
                return;
            default:
                CommonShippingFragment commonShippingFragment = (CommonShippingFragment) this.target;
                // The fragment must be hosted by a CommonCheckoutActivity, or the cast throws.
                // Visibility 8 is View.GONE, so the loading layout is hidden and takes up no
                // space.
                int defaultValue = CommonShippingFragment.DEFAULT_VALUE;
                ((CommonCheckoutActivity) commonShippingFragment.getActivity()).loadingLayout.setVisibility(8);
                return;
        }
    }
}
