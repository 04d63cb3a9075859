package app.listeners;

import android.view.View;

import com.belrito.base.activity.CommonCheckoutActivity;
import com.belrito.base.fragment.BaseFragment;
import com.belrito.base.fragment.CommonShippingFragment;

import analytics.ShopUtils;
import events.ProfileRefreshEvent;
import events.ReloadMenuRequest;

/**
 * This class contains the logic to be executed to update the fragment's UI.
 */
public final class FragmentUpdateTask implements Runnable {

    /**
     * Mode 0 logs out and posts a profile refresh. Any other mode expects a CommonShippingFragment
     * target.
     */
    public final int mode;
    public final Object target;

    public FragmentUpdateTask(BaseFragment fragment, int mode) {
        this.mode = mode;
        this.target = fragment;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                ShopUtils.logout();
                // The drawer menu loses its logout row before the first page opens again.
                org.greenrobot.eventbus.EventBus.getDefault().post(new ReloadMenuRequest());
                org.greenrobot.eventbus.EventBus.getDefault().post(new ProfileRefreshEvent());
                break;
            }
            default: {
                CommonShippingFragment fragment = (CommonShippingFragment) target;
                // The hosting activity must be a CommonCheckoutActivity, or the cast below throws.
                fragment.continueButton.setEnabled(true);
                ((CommonCheckoutActivity) fragment.getActivity()).loadingView.setVisibility(View.GONE);
            }
        }
    }
}
