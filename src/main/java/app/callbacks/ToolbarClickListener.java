/*
 * Handles three click actions by kind for activities: starting checkout from the basket screen, or
 * going back from the review-list or preview-login screens.
 */
package app.callbacks;

import android.view.View;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonBasketActivity;
import com.belrito.base.activity.CommonCreateReviewListActivity;
import com.belrito.base.activity.CommonPreviewLoginActivity;
import com.belrito.base.activity.BelritoBaseActivity;

import analytics.ShopUtils;

// 3 unrelated single-method click handlers
public final class ToolbarClickListener implements View.OnClickListener {
    public final int kind;

    public final Object host;

    public ToolbarClickListener(BelritoBaseActivity activity, int kind) {
        this.kind = kind;
        this.host = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                CommonBasketActivity act = (CommonBasketActivity) host;
                ShopUtils.hideKeyboard(act);
                // Both checkout buttons are disabled before any work starts, so further taps do
                // nothing while checkout proceeds.
                act.checkoutButton.setEnabled(false);
                act.secondaryCheckoutButton.setEnabled(false);
                // A typed email is used only while its field is visible: it is saved, the checkout
                // is loaded for it, and the field is hidden. An empty or hidden field goes
                // straight to continueCheckout(false) on the UI thread.
                if (!String.valueOf(act.emailEditText.getText()).isEmpty() && act.emailLayout.getVisibility() == View.VISIBLE) {
                    String email = String.valueOf(act.emailEditText.getText());
                    BelritoApplication.instance.saveEmail(email, true);
                    act.loadCheckout(email, false);
                    act.emailLayout.setVisibility(8);
                } else {
                    act.runOnUiThread(() -> act.continueCheckout(false));
                }
                break;
            }
            case 1:
                ((CommonCreateReviewListActivity) host).onBackPressed();
                break;
            default:
                ((CommonPreviewLoginActivity) host).onBackPressed();
                break;
        }
    }
}
