package app.listeners;

import android.view.View;

import com.belrito.base.fragment.CommonReviewFragment;

import analytics.ShopUtils;
import app.shopify2.ShopifyApi;

public final class ReviewPriceUpdater implements Runnable {
    public final CommonReviewFragment fragment;
    public final String currency;

    public ReviewPriceUpdater(CommonReviewFragment fragment, String currency) {
        this.fragment = fragment;
        this.currency = currency;
    }

    @Override
    public void run() {
        // A null shipping title is shown as empty text.
        fragment.shippingTitleText.setText(fragment.shippingRate.p() != null ? fragment.shippingRate.p() : "");
        fragment.shippingPriceText.setText(ShopUtils.formatCurrency(
                Double.valueOf(fragment.shippingPrice), currency));
        // The shipping rate object itself is submitted as the checkout update. Progress is shown
        // before the request goes out.
        ea.o_2.pb_2 updateRequest = fragment.shippingRate;
        fragment.progressView.setVisibility(View.VISIBLE);
        ShopifyApi.submitCheckoutUpdate(updateRequest,
                new com.facebook.login.l_2(fragment, "review"));
    }
}
