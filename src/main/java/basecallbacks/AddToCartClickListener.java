package basecallbacks;

import android.app.Activity;
import android.view.View;

import com.belrito.theme3.activity.Theme3ProductDetailActivity;

import analytics.ShopUtils;

/**
 * The add-to-cart button of the theme 3 product detail screen (kind 1): the chosen variant goes
 * into the basket in the amount the screen shows (ShopUtils.handleAddToCartClick).
 */
public final class AddToCartClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int kind;

    public AddToCartClickListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        Theme3ProductDetailActivity screen = (Theme3ProductDetailActivity) activity;
        ShopUtils.handleAddToCartClick(screen, screen.addToCartTv, screen.product, screen.amountTv, screen.commonVariant,
                screen.addToCartAnimation, screen.detailScroll, screen.variantBackground, "product_detail_page");
    }
}
