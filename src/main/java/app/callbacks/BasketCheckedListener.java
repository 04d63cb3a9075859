/*
 * Toggle listener for the basket screen. Checking enables the selected item through FeatureFlags,
 * and unchecking disables it through the application instance. Either way the basket is updated
 * next.
 */
package app.callbacks;

import android.widget.CompoundButton;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonBasketActivity;

import java.util.Objects;

import model.FeatureFlags;

public final class BasketCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final CommonBasketActivity activity;

    @Override
    public final void onCheckedChanged(CompoundButton view, boolean checked) {
        CommonBasketActivity activityBasket = activity;
        boolean z = CommonBasketActivity.isOpen;

        Objects.requireNonNull(activityBasket);
        if (checked) {
            FeatureFlags.enable(activityBasket.selectedItem);
            activityBasket.updateBasket();

        } else {
            BelritoApplication.instance.disable(activityBasket.selectedItem);

            activityBasket.updateBasket();
        }
        // This runs after updateBasket in both branches, so the adapter redraws after the item's
        // state and the basket have changed.
        activityBasket.basketAdapter.refresh();
    }

    public BasketCheckedListener(CommonBasketActivity activityBasket) {
        this.activity = activityBasket;
    }
}
