/*
 * Handles a click in one of three ways, chosen by the type passed at construction. Target and
 * extra are cast to the classes that branch expects, so a mismatched pair throws
 * ClassCastException on the first click, not at construction. Type 0 records an order-tracking
 * event and opens the tracking screen for the URL held in extra. Type 1 opens product detail for a
 * basket line. Every other type closes a dialog and then runs a Runnable.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.belrito.base.activity.CommonOrderDetailActivity;
import com.belrito.base.activity.CommonOrderTrackInfoActivity;
import com.belrito.base.adapter.CommonBasketAdapter2;

import model.CartItem;
import model.ProductItem;
import analytics.DialogHelper;
import analytics.EventTracker;
import analytics.SessionManager;
import analytics.ShopUtils;

import java.util.Objects;

public final class ActionItemClickListener implements View.OnClickListener {

    public final int type;
    public final Object target;
    public final Object extra;

    /**
     * Type is stored without a range check, so any value other than 0 or 1 falls to the dialog
     * branch in onClick.
     */
    public ActionItemClickListener(Object target, Object extra, int type) {
        this.type = type;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                CommonOrderDetailActivity commonOrderDetailActivity = (CommonOrderDetailActivity) this.target;
                // The same URL is both sent to the tracker and passed under the "trackingUrl"
                // extra, so analytics and the new screen see one value.
                String trackingUrl = (String) this.extra;
                Objects.requireNonNull(commonOrderDetailActivity);
                EventTracker.getInstance().trackOrderTracked(commonOrderDetailActivity.order, trackingUrl);
                Intent intent = new Intent(commonOrderDetailActivity, CommonOrderTrackInfoActivity.class);
                intent.putExtra("trackingUrl", trackingUrl);
                commonOrderDetailActivity.startActivity(intent);
                return;
            case 1:
                CommonBasketAdapter2 commonBasketAdapter2 = (CommonBasketAdapter2) this.target;
                CartItem cartItem = (CartItem) this.extra;
                View relativeLayout = commonBasketAdapter2.progressBar;
                // Visibility 0 is View.VISIBLE, so a showing progress bar means the click is
                // ignored; a null bar does not block it.
                if (relativeLayout == null || relativeLayout.getVisibility() != 0) {
                    // The detail screen gets a one-element id list and position 0, so it opens on
                    // exactly this product.
                    String[] productIds = new String[1];
                    ProductItem product = SessionManager.getProduct(cartItem.getProductId());
                    // A cart line whose product is not in the session cache opens nothing and
                    // sends no event.
                    if (product != null) {
                        productIds[0] = product.getId();
                        EventTracker.getInstance().trackSelectItem(product, "cart");
                        Intent intent2 = new Intent(commonBasketAdapter2.context, ShopUtils.getActivityClass("productDetail", true));
                        intent2.putExtra("productId", product.getId());
                        intent2.putExtra("productIdList", productIds);
                        intent2.putExtra("position", 0);
                        commonBasketAdapter2.context.startActivity(intent2);
                        return;
                    }
                    return;
                }
                return;
            default:
                DialogHelper dialogHelper = (DialogHelper) this.target;
                Runnable runnable = (Runnable) this.extra;
                // Dismissal happens before the delay is scheduled, so the runnable runs only after
                // the dialog is gone.
                dialogHelper.dialogBuilder.dialog.dismiss();
                // The runnable is scheduled 500 ms after the dialog is dismissed,
                // on the current thread's looper.
                new Handler().postDelayed(runnable, 500);
                return;
        }
    }
}
