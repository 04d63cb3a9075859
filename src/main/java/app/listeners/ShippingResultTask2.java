/*
 * Handles the result of a shipping update for a CommonReviewFragment on the main thread, hiding
 * progress first. Success shows the review and, when Firebase analytics is enabled and the
 * checkout has a shipping line and line items, logs an add_shipping_info event with price,
 * currency, tier and every line item. Failure shows an error dialog.
 */
package app.listeners;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import app.shopify.ApiModels;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.fragment.CommonReviewFragment;
import com.belrito.base.model.klaviyo.FirebaseItem;

import java.util.ArrayList;
import java.util.Iterator;

import analytics.AnalyticsTracker;
import analytics.DialogHelper;
import analytics.EventTracker;
import analytics.ShopUtils;
import model.FeatureFlags;

public class ShippingResultTask2 implements Runnable {
    public final CommonReviewFragment fragment;
    public final boolean success;
    public final Object[] args;

    public ShippingResultTask2(CommonReviewFragment fragment,
                               boolean success,
                               String token,
                               Object[] args) {
        this.fragment = fragment;
        this.success = success;
        this.args = args;
    }

    @Override
    public void run() {
        CommonReviewFragment f = fragment;
        boolean ok = success;
        // The view is hidden before either branch runs.
        f.progressView.setVisibility(View.GONE);
        if (ok) {
            f.showReview();
            EventTracker.getInstance();
            AnalyticsTracker firebaseTracker = AnalyticsTracker.getInstance();
            ApiModels.Basket cart = BelritoApplication.instance.checkout;
            // The event is skipped when the flag is off or when the checkout, its shipping line or
            // its line items are missing; the review is still shown.
            if (FeatureFlags.isFirebaseEnabled() && cart != null && cart.getShippingLine() != null
                    && cart.getShippingLine() != null && cart.getLineItems() != null) {
                Bundle bundle = new Bundle();
                bundle.putString("currency", cart.getShippingLine().getPrice().getCurrencyCode().toString());
                bundle.putString("value", cart.getShippingLine().getPrice().getAmount());
                bundle.putString("shipping_tier", cart.getShippingLine().getTitle());
                ArrayList list = new ArrayList<>();
                Iterator iterator = cart.getLineItems().getEdges().iterator();
                while (iterator.hasNext()) {
                    ApiModels.BasketItemEntry lineItem = (ApiModels.BasketItemEntry) iterator.next();
                    FirebaseItem item = new FirebaseItem();
                    // A line item without a node, variant or product still adds a FirebaseItem,
                    // with its fields left at their defaults.
                    if (lineItem.getNode() != null && lineItem.getNode().getVariant() != null
                            && lineItem.getNode().getVariant().getProduct() != null) {
                        item.id = lineItem.getNode().getVariant().getProduct().getId().toString();
                        item.name = lineItem.getNode().getTitle();
                        item.quantity = lineItem.getNode().getQuantity();
                        if (lineItem.getNode().getVariant() != null && lineItem.getNode().getVariant().getPrice() != null) {
                            // The price is parsed only when the variant has one; otherwise
                            // item.price keeps its default.
                            item.price = ShopUtils.parsePrice(lineItem.getNode().getVariant().getPrice().getAmount());
                        }
                    }
                    list.add(item);
                }
                // Each FirebaseItem becomes a parcelable item bundle, in line-item order, so two
                // line items give a two-element items array.
                Parcelable[] parcelables = new Parcelable[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    parcelables[i] = firebaseTracker.createItemBundle(((FirebaseItem) list.get(i)).id,
                            ((FirebaseItem) list.get(i)).name,
                            ((FirebaseItem) list.get(i)).quantity,
                            ((FirebaseItem) list.get(i)).price);
                }
                bundle.putParcelableArray("items", parcelables);
                firebaseTracker.firebaseAnalytics.logEvent("add_shipping_info", bundle);
            }
        } else {
            DialogHelper errorHelper = new DialogHelper(f.getSafeContext());
            // The title is the generic error text, and the message is args[0] when present,
            // otherwise the same text. No action is attached to the button.
            errorHelper.showErrorDialog(
                    f.getString(R.string.ann_error_has_occured),
                    args != null && args.length > 0
                            ? (String) args[0]
                            : f.getString(R.string.ann_error_has_occured),
                    f.getString(R.string.button_title_ok).toUpperCase(),
                    null, false);
        }
    }
}
