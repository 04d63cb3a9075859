package tasks;

import androidx.fragment.app.Fragment;

import com.belrito.base.fragment.loyalty.LoyaltyLionFragment;

/**
 * The end of a fragment's request, run on the UI thread (ResultCallbackAdapter). Kind 1 is the
 * LoyaltyLion page: a request that succeeded builds the page again for the customer
 * (LoyaltyLionFragment.reloadPage); a failed one leaves the page as it is.
 */
public final class FragmentUpdateRunnable implements Runnable {
    public final Fragment fragment;
    public final boolean success;
    public final int kind;

    public FragmentUpdateRunnable(Fragment fragment, boolean success, int kind) {
        this.fragment = fragment;
        this.success = success;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1 && success && fragment.isAdded()) {
            ((LoyaltyLionFragment) fragment).reloadPage();
        }
    }
}
