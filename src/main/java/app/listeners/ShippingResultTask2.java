package app.listeners;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import app.callbacks.TrackerProvider;

import com.belrito.BelritoApplication;
import com.belrito.base.fragment.CommonReviewFragment;
import com.belrito.base.model.klaviyo.FirebaseItem;

import java.util.ArrayList;
import java.util.Iterator;

import analytics.AnalyticsTracker;
import analytics.DialogHelper;
import analytics.EventTracker;
import analytics.ShopUtils;
import models.FeatureFlags;
import res.StringRes2;

/**
 * Applies a shipping result on the UI. Success shows the review; failure shows an error dialog.
 */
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
        // Progress is hidden in both outcomes.
        f.progressView.setVisibility(View.GONE);
        if (ok) {
            f.showReview();
            EventTracker.getInstance();
            AnalyticsTracker firebaseTracker = AnalyticsTracker.getInstance();
            ea.o_2.l1_2 cart = BelritoApplication.instance.checkout;
            // The add_shipping_info event is sent only when Firebase is enabled and the checkout
            // and the values read below are present.
            if (FeatureFlags.isFirebaseEnabled() && cart != null && cart.x() != null
                    && cart.x() != null && cart.r() != null) {
                Bundle bundle = new Bundle();
                bundle.putString("currency", cart.x().o().o().toString());
                bundle.putString("value", cart.x().o().n());
                bundle.putString("shipping_tier", cart.x().p());
                ArrayList list = new ArrayList<>();
                Iterator iterator = TrackerProvider.lineItemIterator(cart);
                while (iterator.hasNext()) {
                    ea.o_2.f2_2 lineItem = (ea.o_2.f2_2) iterator.next();
                    FirebaseItem item = new FirebaseItem();
                    // Line items without the nested data are still added, with unset id, name,
                    // quantity and price.
                    if (lineItem.n() != null && lineItem.n().p() != null
                            && lineItem.n().p().s() != null) {
                        item.id = lineItem.n().p().s().getId().a;
                        item.name = lineItem.n().o();
                        item.quantity = lineItem.n().n();
                        if (lineItem.n().p() != null && lineItem.n().p().r() != null) {
                            item.price = ShopUtils.parsePrice(lineItem.n().p().r().n());
                        }
                    }
                    list.add(item);
                }
                // Each item becomes a parcelable bundle because the bundle takes the items as a
                // Parcelable array.
                Parcelable[] parcelables = new Parcelable[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    parcelables[i] = firebaseTracker.toItemBundle(((FirebaseItem) list.get(i)).id,
                            ((FirebaseItem) list.get(i)).name,
                            ((FirebaseItem) list.get(i)).quantity,
                            ((FirebaseItem) list.get(i)).price);
                }
                bundle.putParcelableArray("items", parcelables);
                firebaseTracker.firebaseAnalytics.a.zza("add_shipping_info", bundle);
            }
        } else {
            DialogHelper errorHelper = new DialogHelper(f.getSafeContext());
            // The first argument, if present, is used as the message; otherwise the generic error
            // text is shown.
            errorHelper.showErrorDialog(
                    f.getString(StringRes2.ann_error_has_occured),
                    args != null && args.length > 0
                            ? (String) args[0]
                            : f.getString(StringRes2.ann_error_has_occured),
                    f.getString(StringRes2.button_title_ok).toUpperCase(),
                    null, false);
        }
    }
}
