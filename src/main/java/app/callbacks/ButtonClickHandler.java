/*
 * Click listener that runs one of three actions chosen by kind, with target cast to the matching
 * type. Kind 0 opens the checkout screen to create an address. Kind 1 checks the login form and
 * then logs in or shows a message. Any other kind dismisses a DialogHelper's dialog.
 */
package app.callbacks;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.belrito.base.activity.CommonChooseAdressActivity;
import com.belrito.base.activity.CommonLoginActivity;

import analytics.AnalyticsTracker;
import analytics.DialogHelper;
import analytics.ShopUtils;
import com.belrito.R;

public final class ButtonClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ButtonClickHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                CommonChooseAdressActivity act = (CommonChooseAdressActivity) target;
                // The screen class is looked up through ShopUtils by the key "checkout", and the
                // extra from=addressCreate tells that screen it was opened to create an address.
                Intent intent = new Intent(act, ShopUtils.getActivityClass("checkout", false)).putExtra("from", "addressCreate");
                // Only when the chooser was opened from the account area is the page tracked and
                // fromAccount added.
                if (act.from != null && act.from.equals("MY_ACCOUNT")) {
                    AnalyticsTracker.getInstance().trackPageWithId("address_create", null);
                    intent.putExtra("fromAccount", true);
                }
                act.startActivity(intent);
                break;
            case 1:
                CommonLoginActivity act1 = (CommonLoginActivity) target;
                ShopUtils.hideKeyboard(act1);
                // The button is disabled at once so that repeated taps cannot start a second
                // login. This method turns it back on only when a field is empty.
                act1.loginButton.setEnabled(false);
                if (!TextUtils.isEmpty(act1.emailInput.getText()) && !TextUtils.isEmpty(act1.passwordInput.getText())) {
                    act1.login(null, null);
                } else {
                    act1.loginButton.setEnabled(true);
                    // The three messages are tried in order: both fields empty, then email empty,
                    // then, by elimination, password empty.
                    if (TextUtils.isEmpty(act1.emailInput.getText()) && TextUtils.isEmpty(act1.passwordInput.getText())) {
                        new DialogHelper(act1).showMessage(act1.getString(R.string.application_alert_message_please_fill),
                                act1.getString(R.string.button_title_ok).toUpperCase(),
                                null,
                                false);
                    } else if (TextUtils.isEmpty(act1.emailInput.getText())) {
                        new DialogHelper(act1).showMessage(act1.getString(R.string.login_alert_message_email_cannot_empty),
                                act1.getString(R.string.button_title_ok).toUpperCase(),
                                null,
                                false);
                    } else {
                        new DialogHelper(act1).showMessage(act1.getString(R.string.login_alert_message_password_cannot_empty),
                                act1.getString(R.string.button_title_ok).toUpperCase(),
                                null,
                                false);
                    }
                }
                break;
            default:
                DialogHelper dialog = (DialogHelper) target;
                dialog.dialogBuilder.dialog.dismiss();
                break;
        }
    }
}
