/*
 * UI-thread task that ends a shipping step's busy state. It re-enables the fragment's continue
 * button and hides the checkout activity's progress bar; visibility 8 is View.GONE. The mode given
 * at construction selects a switch branch, and mode 0 and every other mode run the same steps.
 */
package app.listeners;

import com.belrito.base.activity.CommonCheckoutActivity;
import com.belrito.base.fragment.CommonShippingFragment;

public final class ShippingResetRunnable implements Runnable {
    public final int mode;
    public final CommonShippingFragment fragment;

    public ShippingResetRunnable(CommonShippingFragment commonShippingFragment, int i) {
        this.mode = i;
        this.fragment = commonShippingFragment;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                CommonShippingFragment commonShippingFragment = this.fragment;
                commonShippingFragment.continueButton.setEnabled(true);
                ((CommonCheckoutActivity) commonShippingFragment.getActivity()).progressBar.setVisibility(8);
                break;
            default:
                CommonShippingFragment commonShippingFragment2 = this.fragment;
                commonShippingFragment2.continueButton.setEnabled(true);
                ((CommonCheckoutActivity) commonShippingFragment2.getActivity()).progressBar.setVisibility(8);
                break;
        }
    }
}
