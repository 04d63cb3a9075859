package app.listeners;

import android.text.TextUtils;

import com.belrito.base.adapter.LocalPickUpAdapter;
import com.belrito.base.fragment.CommonShippingFragment;

import java.util.List;

import analytics.ShopUtils;
import model.PickUpLocation;

/**
 * This class contains the logic to be executed when the pick up list is updated with the available pick up locations.
 */
public final class PickUpListUpdater implements Runnable {

    public final CommonShippingFragment fragment;
    public final boolean success;
    public final Object[] args;

    public PickUpListUpdater(CommonShippingFragment fragment, boolean success, Object[] args) {
        this.fragment = fragment;
        this.success = success;
        this.args = args;
    }

    @Override
    public final void run() {
        CommonShippingFragment fragment = this.fragment;
        boolean success = this.success;
        Object[] args = this.args;

        // First we check if there are available pick up locations.
        if (success && args != null && args.length > 0) {

            // If we have a selected pick up location, we check if its still available, while if we don't have a
            // selected pick up location, we automatically select the first available pick up location and update
            // the UI accordingly.
            if (!TextUtils.isEmpty(ShopUtils.getSelectedPickUpHandle())) {
                boolean isAvailable = false;
                // args[0] is cast to a list of PickUpLocation without a check. The saved selection
                // is kept only if some handle in it equals the saved handle.
                for (PickUpLocation pickUpItem : (List<PickUpLocation>) args[0]) {
                    if (pickUpItem.getHandle().equals(ShopUtils.getSelectedPickUpHandle())) {
                        isAvailable = true;
                        break;
                    }
                }
                if (!isAvailable) {
                    ShopUtils.clearPickUpPrefs();
                    // get(0) needs a non-empty list, but the outer check covers only the args
                    // array, not the list.
                    ShopUtils.savePickUpSelection(((List<PickUpLocation>) args[0]).get(0));
                    fragment.pickUpRecyclerView.getAdapter().notifyDataSetChanged();
                }
            } else {
                ShopUtils.savePickUpSelection(((List<PickUpLocation>) args[0]).get(0));
                fragment.pickUpRecyclerView.getAdapter().notifyDataSetChanged();
            }

            // The adapter must be a LocalPickUpAdapter. Its list is replaced after the selection
            // is saved, so the rebind shows both together.
            LocalPickUpAdapter mAdapter = (LocalPickUpAdapter) fragment.pickUpRecyclerView.getAdapter();
            mAdapter.pickUpLocations = (List<PickUpLocation>) args[0];
            mAdapter.notifyDataSetChanged();
        }
    }
}
