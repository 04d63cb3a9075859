/*
 * Runnable run when a product lookup finishes. It closes the dialog and, on success, finds the
 * product in the default Realm by the stored id. It then starts the configured product detail
 * screen, passing that id both alone and as a one-item list.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.content.Intent;

import com.belrito.base.activity.BelritoBaseActivity;
import com.belrito.base.activity.ThemeBaseActivity;

import java.util.Objects;

import analytics.SessionManager;
import analytics.ShopUtils;

public final class ProductDetailOpener implements Runnable {
    public final BelritoBaseActivity activity;
    public final AlertDialog dialog;
    public final boolean success;
    public final String productId;

    @Override
    public final void run() {
        BelritoBaseActivity activityBase = activity;
        AlertDialog alertDialog = dialog;
        boolean z = success;
        String str = productId;
        int i = BelritoBaseActivity.requestCode;
        Objects.requireNonNull(activityBase);
        alertDialog.dismiss();
        if (z) {
            String productId;
            // The Realm is closed in finally so it is released even if the lookup throws. getId()
            // is read before closing because Realm objects cannot be used once their Realm is
            // closed.
            io.realm.Realm realm = io.realm.Realm.getDefaultInstance();
            try {
                productId = SessionManager.findProduct(realm, str).getId();
            } finally {
                realm.close();
            }
            String[] ids = {productId};
            Objects.requireNonNull((ThemeBaseActivity) activityBase.currentActivity());
            // The detail activity class is looked up by the "productDetail" key, with true passed
            // along, instead of being fixed here.
            Class<?> activityClass = ShopUtils.getActivityClass("productDetail", true);
            Intent intent = new Intent(activityBase.currentActivity(), activityClass);
            intent.putExtra("productId", productId);
            intent.putExtra("productIdList", ids);
            activityBase.startActivity(intent);
        }
    }

    public ProductDetailOpener(BelritoBaseActivity activity, AlertDialog dialog, boolean success, String productId) {
        this.activity = activity;
        this.dialog = dialog;
        this.success = success;
        this.productId = productId;
    }
}
