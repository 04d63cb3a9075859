/*
 * Handles click actions by kind: hiding the basket's email field, submitting preview login,
 * opening a fragment's current page in another app, dismissing a dialog, or hiding sort views on a
 * category screen.
 */
package app.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.belrito.base.activity.CommonBasketActivity;
import com.belrito.base.activity.CommonPreviewLoginActivity;
import com.belrito.base.fragment.CommonUrlFragment;
import com.belrito.theme3.fragment.Theme3CategoryFragment;

import analytics.DialogHelper;
import analytics.ShopUtils;

// dispatches 5 distinct click behaviors via a kind tag
public final class ViewActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object host;

    public ViewActionClickListener(Object host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                CommonBasketActivity act = (CommonBasketActivity) host;
                // The keyboard is hidden first so the email field closes without leaving the soft
                // keyboard on screen.
                ShopUtils.hideKeyboard(act);
                act.emailLayout.setVisibility(8);
                break;
            }
            case 1: {
                CommonPreviewLoginActivity act = (CommonPreviewLoginActivity) host;
                act.submitLogin();
                break;
            }
            case 2: {
                CommonUrlFragment frag = (CommonUrlFragment) host;
                try {
                    // Any exception from this step is caught and ignored, so the click does
                    // nothing. That includes a null URL or no app that can handle the view intent.
                    frag.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(frag.webView.getUrl())));
                } catch (Exception e) {
                }
                break;
            }
            case 3:
                ((DialogHelper) host).dialogBuilder.dialog.dismiss();
                break;
            default:
                ((Theme3CategoryFragment) host).hideSortViews();
                break;
        }
    }
}
