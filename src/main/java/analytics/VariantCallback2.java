package analytics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.shopify.graphql.support.ID;

import org.greenrobot.eventbus.EventBus;

import app.shopify2.AppInitializer;
import event.BasketUpdatedEvent;

/**
 * The load of a product that a showcase page or a chat asked to add to the basket
 * (ProductVariantRunnable, ProductVariantDialogTask). On the UI thread the progress dialog closes;
 * once the product has loaded, one of the variant goes into the basket and the basket opens.
 * A failed load is tried again, with a new progress dialog, up to three attempts; after that an
 * error dialog is shown.
 */
public final class VariantCallback2 implements BoolCallback {
    private final Activity activity;
    private final AlertDialog progressDialog;
    private final String variantId;
    private final String productId;
    private final int attempts;

    public VariantCallback2(Activity activity, AlertDialog progressDialog, String variantId, String productId, int attempts) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.variantId = variantId;
        this.productId = productId;
        this.attempts = attempts;
    }

    @Override
    public void onResult(boolean success) {
        activity.runOnUiThread(() -> {
            progressDialog.cancel();
            if (success) {
                BelritoApplication.instance.addToBasket(ShopUtils.toVariantGid(variantId), 1);
                EventBus.getDefault().post(new BasketUpdatedEvent());
                activity.startActivity(new Intent(activity, ShopUtils.getActivityClass("basket", false)));
            } else if (attempts + 1 > 3) {
                new DialogHelper(activity).showWarningDialog(activity.getString(R.string.ann_error_has_occured),
                        activity.getString(R.string.button_title_ok), null, false);
            } else {
                AlertDialog retryDialog = ShopUtils.createProgressDialog(activity);
                retryDialog.show();
                AppInitializer.loadProductByHandle(new ID(ShopUtils.toProductGid(productId)),
                        new VariantCallback2(activity, retryDialog, variantId, productId, attempts + 1));
            }
        });
    }
}
