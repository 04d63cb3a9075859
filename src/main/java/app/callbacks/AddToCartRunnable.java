/*
 * Finishes an add-to-cart attempt on the customize screen. It always dismisses the progress dialog
 * first. On success it adds every cart item to the application basket by variant id and quantity,
 * announces the change over the default EventBus, and opens the basket screen while closing this
 * one. On failure it hands the items and position back to the activity.
 */
package app.callbacks;

import android.content.Intent;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CustomizeProductDetailActivity;

import java.util.ArrayList;

import analytics.ShopUtils;
import event.BasketUpdatedEvent;

public final class AddToCartRunnable implements Runnable {
    public final CustomizeProductDetailActivity activity;
    public final boolean success;
    public final ArrayList items;
    public final int position;

    public AddToCartRunnable(CustomizeProductDetailActivity activity, boolean success, ArrayList items, int position) {
        this.activity = activity;
        this.success = success;
        this.items = items;
        this.position = position;
    }

    @Override
    public void run() {
        CustomizeProductDetailActivity activity = this.activity;
        boolean success = this.success;
        ArrayList items = this.items;
        int position = this.position;
        activity.progressDialog.dismiss();
        if (success) {
            // The raw list is cast to CartItem per element, so an element of another type throws
            // ClassCastException when the loop reaches it.
            for (final CustomizeProductDetailActivity.CartItem cartItem : (ArrayList<CustomizeProductDetailActivity.CartItem>) items) {
                BelritoApplication.instance.addToBasket(ShopUtils.toVariantGid(CustomizeProductDetailActivity.CartItem.variantIdOf(cartItem)),
                        cartItem.getQuantity());
            }
            org.greenrobot.eventbus.EventBus.getDefault().post(new BasketUpdatedEvent());
            final Class<?> targetCls =
                    ShopUtils.getActivityClass("basket", false);
            Intent intent = new Intent(activity,
                    targetCls);
            activity.startActivity(intent);
            // Finishing right after startActivity takes the customize screen off the back stack,
            // so going back from the basket skips it.
            activity.finish();
        } else {
            activity.onAddToCartFailed(items, position);
        }
    }
}
