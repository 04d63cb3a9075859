package analytics;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * The load of a product that a showcase page or a chat asked to add to the basket
 * (ProductVariantRunnable, ProductVariantDialogTask): its end runs on the UI thread as
 * AddToBasketAction, which adds one of the variant and opens the basket, or tries the load again.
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
        activity.runOnUiThread(new AddToBasketAction(progressDialog, success, variantId, activity, productId, attempts));
    }
}
