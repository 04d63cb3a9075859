/*
 * Routes a click to one of two actions picked by the kind passed at construction, and the target
 * must be of the type that kind expects or the cast throws. Kind 0 treats the target as the login
 * screen and opens sign-up for a result. Any other kind treats it as a dialog helper and dismisses
 * its dialog.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.belrito.base.activity.CommonLoginActivity;
import com.belrito.base.activity.CommonSignUpActivity;

import analytics.DialogHelper;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                CommonLoginActivity activity = (CommonLoginActivity) this.target;
                // The button is disabled before launching so repeated taps cannot start several
                // sign-up screens; nothing in this listener turns it back on.
                activity.signUpButton.setEnabled(false);
                Intent intent = new Intent(activity, CommonSignUpActivity.class);
                intent.putExtra("from", activity.from);
                // Calling equals on the literal means a null from simply skips the product extras
                // instead of throwing.
                if ("serviceManager".equals(activity.from)) {
                    intent.putExtra("productId", activity.getIntent().getStringExtra("productId"));
                    intent.putExtra("categoryId", activity.getIntent().getStringExtra("categoryId"));
                    intent.putExtra("shopifyProductId", activity.getIntent().getStringExtra("shopifyProductId"));
                    intent.putExtra("shopifyVariantId", activity.getIntent().getStringExtra("shopifyVariantId"));
                }
                // Sign-up is started with request code 600, so its result returns to the login
                // activity under that code.
                activity.startActivityForResult(intent, 600);
                return;
            default:
                ((DialogHelper) this.target).dialogBuilder.dialog.dismiss();
                return;
        }
    }
}
