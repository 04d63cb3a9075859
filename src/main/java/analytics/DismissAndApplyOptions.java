/*
 * Runnable that always dismisses a dialog. Only when the captured flag is true does it then add
 * the product to the cart through ShopUtils.addVariantToCart, using the stored quantity, sizes and
 * access token.
 */
package analytics;

import android.app.AlertDialog;
import android.content.Context;

import model.ProductItem;

public final class DismissAndApplyOptions implements Runnable {
    public final AlertDialog dialog;
    /**
     * Despite its name, this holds the success flag that run reads as isSuccess.
     */
    public final boolean id;
    public final Context context;
    public final ProductItem product;
    public final int addedQuantity;
    public final String[] sizes;
    public final String accessToken;

    public DismissAndApplyOptions(AlertDialog dialog, boolean id, Context context, ProductItem product,
            int addedQuantity, String[] sizes, String accessToken) {
        this.dialog = dialog;
        this.id = id;
        this.context = context;
        this.product = product;
        this.addedQuantity = addedQuantity;
        this.sizes = sizes;
        this.accessToken = accessToken;
    }

    @Override
    public final void run() {
        AlertDialog dialog = this.dialog;
        boolean isSuccess = this.id;
        Context context = this.context;
        ProductItem product = this.product;
        int addedQuantity = this.addedQuantity;
        String[] sizes = this.sizes;
        String accessToken = this.accessToken;
        // Dismissal comes before the check, so the dialog closes even when nothing is added to the
        // cart.
        dialog.dismiss();
        if (isSuccess) {
            ShopUtils.addVariantToCart(context, product, addedQuantity, sizes, accessToken);
        }
    }
}
