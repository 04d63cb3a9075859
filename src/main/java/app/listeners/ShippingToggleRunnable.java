/*
 * UI-thread task that switches a shipping fragment between busy and idle. Mode 0 disables the
 * continue button and shows the checkout activity's progress bar, since 0 is View.VISIBLE. Any
 * other mode re-enables the button and hides the bar, since 8 is View.GONE.
 */
package app.listeners;

import com.belrito.base.activity.CommonCheckoutActivity;
import com.belrito.base.fragment.CommonShippingFragment;

public final class ShippingToggleRunnable implements Runnable {
    public final int mode;
    public final CommonShippingFragment fragment;

    public ShippingToggleRunnable(CommonShippingFragment commonShippingFragment, int i) {
        this.mode = i;
        this.fragment = commonShippingFragment;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                CommonShippingFragment commonShippingFragment = this.fragment;
                commonShippingFragment.continueButton.setEnabled(false);
                ((CommonCheckoutActivity) commonShippingFragment.getActivity()).progressBar.setVisibility(0);
                break;
            default:
                CommonShippingFragment commonShippingFragment2 = this.fragment;
                commonShippingFragment2.continueButton.setEnabled(true);
                ((CommonCheckoutActivity) commonShippingFragment2.getActivity()).progressBar.setVisibility(8);
                break;
        }
    }
}
