/*
 * Click listener whose kind picks the action. Kind 0 presses back on a portrait capture activity,
 * and any other kind runs the add to cart handling of a Theme3 product detail screen.
 */
package app.callbacks;

import android.app.Activity;

import com.belrito.base.activity.CaptureActivityPortrait;
import com.belrito.theme3.activity.Theme3ProductDetailActivity;
import analytics.ShopUtils;

public final class ToolbarClickListener4 implements android.view.View.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * The activity must be the type its kind expects, or the cast in onClick throws.
     */
    public ToolbarClickListener4(Activity activity, int kind) {
        this.kind = kind;
        this.target = activity;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (kind) {
            case 0: {
                Activity activity = (CaptureActivityPortrait) target;
                activity.onBackPressed();
                break;
            }
            default: {
                Theme3ProductDetailActivity activity = (Theme3ProductDetailActivity) this.target;
                // The product detail screen's views, product and variant are passed to the shared
                // handler with the "product_detail_page" source tag.
                ShopUtils.handleAddToCartClick(activity, activity.addToCartTv, activity.product, activity.amountTv, activity.commonVariant, activity.addToCartAnimation, activity.detailScroll, activity.variantBackground, "product_detail_page");
                break;
            }
        }
    }
}
