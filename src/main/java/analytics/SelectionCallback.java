/*
 * Hands a boolean result to the UI thread. It posts a DismissAndApplyOptions built from the stored
 * dialog, context, product, position, message array and translated string, together with the
 * success flag.
 */
package analytics;

import android.app.AlertDialog;
import android.content.Context;

import com.belrito.base.activity.BelritoBaseActivity;

import model.ProductItem;

public final class SelectionCallback implements BoolCallback {
    @Override
    public void onResult(boolean success) {
        // The context must be a BelritoBaseActivity, because runOnUiThread is reached through a
        // cast that throws for any other Context.
        Context activityContext = this.context;
        AlertDialog altDialog = this.dialog;
        ProductItem selectedProduct = this.adapterSource;
        int position = this.index;
        String[] loadMessage = this.items;
        String translated = this.value;
        ((BelritoBaseActivity) activityContext).runOnUiThread(new DismissAndApplyOptions(altDialog, success, activityContext, selectedProduct, position, loadMessage, translated));
    }

    public final Context context;
    public final AlertDialog dialog;
    public final ProductItem adapterSource;
    public final int index;
    public final String[] items;
    public final String value;

    public SelectionCallback(Context context, AlertDialog dialog, ProductItem source, int index, String[] items, String translated) {
        this.context = context;
        this.dialog = dialog;
        this.adapterSource = source;
        this.index = index;
        this.items = items;
        this.value = translated;
    }
}
