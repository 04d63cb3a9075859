/*
 * Save handler for an e-mail dialog that checks the typed address with ShopUtils.isValidEmail and
 * either flags the field or completes the request. A rejected address leaves the dialog open for
 * another try. An accepted address is stored if it changed and passed with the cart and product
 * items to ShopUtils.handleNotifyMe, and then the keyboard is hidden and the dialog closed. The
 * host's context must be an Activity, because the accepted path casts it.
 */
package analytics;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.BelritoBaseActivity;
import com.belrito.base.view.BelritoEditText;

import java.util.Objects;

import model.CartItem;
import model.ProductItem;
import res.ColorRes;

public final class EmailSaveClickListener implements View.OnClickListener {
    public final DialogHelper host;
    public final BelritoEditText emailField;
    public final String originalEmail;
    public final model.CartItem shippingInfo;
    public final model.ProductItem lineItems;
    public final AlertDialog dialog;

    @Override
    public final void onClick(View view) {
        DialogHelper dialogHelper = host;
        BelritoEditText emailField = this.emailField;
        String originalEmail = this.originalEmail;
        CartItem shippingInfo = this.shippingInfo;
        ProductItem lineItems = this.lineItems;
        AppCompatDialog dialog = this.dialog;

        Objects.requireNonNull(dialogHelper);
        if (!ShopUtils.isValidEmail(String.valueOf(emailField.getText()))) {
            // Shake the field and mark it red when the e-mail is not valid
            Animation animation = new TranslateAnimation(0, 10, 0, 0);
            // The 10-pixel horizontal move, repeated by CycleInterpolator(5), gives five
            // back-and-forth swings within 300 ms.
            animation.setDuration(300);
            animation.setInterpolator(new CycleInterpolator(5));
            emailField.startAnimation(animation);
            emailField.setTextColor(dialogHelper.context.getResources().getColor(ColorRes.base_red));
        } else {
            // originalEmail must be non-null. The preference write and the activity notice happen
            // only when the text differs from it, so saving the same address again skips them.
            if (!originalEmail.equals(emailField.getText().toString())) {
                BelritoApplication.instance.preferences.edit().putString("email", String.valueOf(emailField.getText())).apply();
                if (dialogHelper.context instanceof BelritoBaseActivity) {
                    ((BelritoBaseActivity) dialogHelper.context).onEmailChanged();
                }
            }
            ShopUtils.handleNotifyMe((Activity) dialogHelper.context, shippingInfo, lineItems, true);
            Activity context = (Activity) dialogHelper.context;
            IBinder windowToken = emailField.getWindowToken();
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden only while the field is still attached to a window, which is
            // when getWindowToken returns a token.
            if (windowToken != null) manager.hideSoftInputFromWindow(windowToken, 0);
            dialog.dismiss();
        }
    }

    public EmailSaveClickListener(DialogHelper dialogHelper, BelritoEditText emailField, String originalEmail, CartItem shippingInfo, ProductItem lineItems, AlertDialog dialog) {
        this.host = dialogHelper;
        this.emailField = emailField;
        this.originalEmail = originalEmail;
        this.shippingInfo = shippingInfo;
        this.lineItems = lineItems;
        this.dialog = dialog;
    }
}
