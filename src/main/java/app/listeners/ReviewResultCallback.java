package app.listeners;

import com.belrito.BelritoApplication;
import com.belrito.base.fragment.CommonReviewFragment;

import app.shopify2.ResultCallback3;

public final class ReviewResultCallback implements ResultCallback3 {
    public final CommonReviewFragment fragment;
    public final ea.o_2.j6_2[] reviewHolder;
    public final String productId;

    public ReviewResultCallback(CommonReviewFragment fragment,
                                ea.o_2.j6_2[] reviewHolder,
                                String productId) {
        this.fragment = fragment;
        this.reviewHolder = reviewHolder;
        this.productId = productId;
    }

    @Override
    public void onResult(boolean success, Object[] results) {
        CommonReviewFragment f = fragment;
        ea.o_2.j6_2[] holder = reviewHolder;
        String pid = productId;
        // Failures and null results are ignored. On success, results[0] must be an address item.
        if (!success || results == null) return;

        ea.o_2.g6_2 addressItem = (ea.o_2.g6_2) results[0];
        // Each non-null address field is converted through ha.f_2.a into a fresh object. Absent
        // fields keep their defaults.
        ea.o_2.j6_2 check = new ea.o_2.j6_2();
        if (addressItem.n() != null) {
            String val = String.valueOf(addressItem.n());
            check.a = ha.f_2.a(val);
        }
        if (addressItem.o() != null) {
            String val = String.valueOf(addressItem.o());
            check.h = ha.f_2.a(val);
        }
        if (addressItem.p() != null) {
            String val = String.valueOf(addressItem.p());
            check.i = ha.f_2.a(val);
        }
        if (addressItem.r() != null) {
            String val = String.valueOf(addressItem.r());
            check.k = ha.f_2.a(val);
        }
        if (addressItem.w() != null) {
            String val = String.valueOf(addressItem.w());
            check.n = ha.f_2.a(val);
        }
        if (addressItem.y() != null) {
            String val = String.valueOf(addressItem.y());
            check.p = ha.f_2.a(val);
        }
        if (addressItem.t() != null) {
            String val = String.valueOf(addressItem.t());
            check.l = ha.f_2.a(val);
        }
        if (addressItem.u() != null) {
            String val = String.valueOf(addressItem.u());
            check.m = ha.f_2.a(val);
        }

        // The result goes into the one-element holder so the caller can read it after this
        // callback.
        holder[0] = check;

        // Without a checkout, only the "review" helper call runs. With a checkout, the update is
        // sent only when checkoutKey is not empty.
        if (!f.hasCheckout) {
            androidx.core.view.inputmethod.c_2.a("review", yf.c_2.b());
        } else {
            ea.o_2.l1_2 cart = BelritoApplication.instance.checkout;
            ha.e_2 checkoutId = cart.getId();
            ea.o_2.t7_2 customerInfo = new ea.o_2.t7_2(
                    cart.u().n(), cart.p());
            if (!f.checkoutKey.equals("")) {
                f.updateCheckout(checkoutId, customerInfo, pid, holder[0]);
            }
        }
    }
}
