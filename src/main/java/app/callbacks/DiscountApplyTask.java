/*
 * Finishes a discount code request on the basket activity. On success the code joins the
 * application's discountCodes, and the list is kept only if its size matches the number of
 * non-automatic discounts on the application's checkout; on failure an invalid-discount alert may
 * be shown. Either way the discount controls are re-enabled, a pending discount code is applied
 * next if there is one, and otherwise the basket is updated from the stored cart unless an update
 * is already running.
 */
package app.callbacks;

import android.text.TextUtils;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonBasketActivity;

import java.util.HashSet;
import java.util.Iterator;

import analytics.DialogHelper;
import analytics.SessionManager;
import app.shopify.ApiModels;
import com.belrito.R;

public final class DiscountApplyTask implements Runnable {
    public final CommonBasketActivity activity;
    public final boolean success;
    public final String code;
    public final boolean fromWeb;
    public final Object[] results;

    public DiscountApplyTask(final CommonBasketActivity activity, final boolean success, final String code, final boolean fromWeb, final Object[] results) {
        this.activity = activity;
        this.success = success;
        this.code = code;
        this.fromWeb = fromWeb;
        this.results = results;
    }

    @Override
    public final void run() {
        final CommonBasketActivity activity = this.activity;
        final boolean success = this.success;
        final String code = this.code;
        final boolean fromWeb = this.fromWeb;
        final Object[] results = this.results;
        boolean equals = false;
        if (success) {
            BelritoApplication.instance.discountCodes.add(code);
            // The views are touched only when discountProgressLayout exists; the totals and
            // discount rows are refreshed and every basket control is turned back on.
            if (activity.discountProgressLayout != null) {
                activity.discountProgressLayout.setVisibility(8);
                activity.refreshTotals();
                activity.refreshDiscounts();
                activity.applyDiscountButton.setEnabled(true);
                activity.discountEditText.setEnabled(true);
                activity.loadingLayout.setVisibility(8);
                activity.checkoutButton.setEnabled(true);
                activity.secondaryCheckoutButton.setEnabled(true);
                activity.discountLayout.setEnabled(true);
            }
            // A non-null pending collection means its first code is applied next and this run
            // stops, so the count check below waits for that later result; the collection must not
            // be empty, since findFirst().get() throws NoSuchElementException on an empty stream.
            if (BelritoApplication.instance.getPendingDiscountCodes() != null) {
                activity.applyDiscountCode((String) BelritoApplication.instance.getPendingDiscountCodes().stream().findFirst().get(), fromWeb);
                return;
            }
            // If the checkout, its discount applications or their edges are null, the stored codes
            // are kept as they are.
            if (BelritoApplication.instance.checkout != null && BelritoApplication.instance.checkout.getDiscountApplications() != null && BelritoApplication.instance.checkout.getDiscountApplications().getEdges() != null && BelritoApplication.instance.discountCodes != null) {
                // Count the discounts that were not applied automatically.
                int n = 0;
                final Iterator<ApiModels.DiscountApplicationEdge> iterator = BelritoApplication.instance.checkout.getDiscountApplications().getEdges().iterator();
                while (iterator.hasNext()) {
                    if (!"AutomaticDiscountApplication".equals(iterator.next().getNode().getTypeName())) {
                        ++n;
                    }
                }
              
                // Example: two stored codes and edges of one AutomaticDiscountApplication plus two
                // others give n = 2, so the codes stay; with only one non-automatic edge n = 1 and
                // discountCodes is cleared.
                if (n == BelritoApplication.instance.discountCodes.size()) {
                    equals = true;
                }
            }
            else {
                equals = true;
            }
            if (!equals) {
                BelritoApplication.instance.discountCodes.clear();
            }
            // isBasketUpdating() true means another update is running, and this one is skipped.
            if (!BelritoApplication.instance.isBasketUpdating()) {
                activity.updateBasket(SessionManager.getCart(), fromWeb);
            }
        }
        else {
            // The alert text is results[0] when results has at least one entry, else the generic
            // error string.
            final String s2 = activity.getString(R.string.ann_error_has_occured);
            String string = s2;
            if (results != null) {
                string = s2;
                if (results.length > 0) {
                    string = (String)results[0];
                }
            }
            // The failed code is reported to the application, passed as both arguments.
            BelritoApplication.instance.onDiscountFailed(code, code);
            activity.applyDiscountButton.setEnabled(true);
            activity.discountEditText.setEnabled(true);
            // The other controls, the alert and the refreshes need loadingLayout; without it only
            // the apply button and the text field are turned back on.
            if (activity.loadingLayout != null) {
                activity.loadingLayout.setVisibility(8);
                activity.checkoutButton.setEnabled(true);
                activity.secondaryCheckoutButton.setEnabled(true);
                activity.discountLayout.setEnabled(true);
                final BelritoApplication application = BelritoApplication.instance;
                // With a non-empty code the alert is skipped when the lower-cased code is in the
                // escapeDiscountFailCodes preference set; with an empty or null code the test
                // falls back to !equals, and equals is still false on this path, so the alert
                // shows.
                if (!TextUtils.isEmpty(code) ? !application.sharedPreferences.getStringSet("escapeDiscountFailCodes", new HashSet<String>()).contains(code.toLowerCase()) : (!equals)) {
                    new DialogHelper(activity).showAlert((R.drawable.warning_icon), activity.getString(R.string.application_alert_title_invalid_discount).toUpperCase(), string, activity.getString(R.string.button_title_ok).toUpperCase(), null, false);
                }
                activity.refreshDiscounts();
                activity.refreshTotals();
            }
            if (BelritoApplication.instance.getPendingDiscountCodes() != null) {
                activity.applyDiscountCode((String) BelritoApplication.instance.getPendingDiscountCodes().stream().findFirst().get(), fromWeb);
                return;
            }
            if (!BelritoApplication.instance.isBasketUpdating()) {
                activity.updateBasket(SessionManager.getCart(), fromWeb);
            }
        }
    }
}
