/*
 * Runnable that opens the system share chooser with a plain text message.
 */
package analytics;

import android.content.Context;
import android.content.Intent;

import com.belrito.BelritoApplication;

import model.ProductItem;
import com.belrito.R;

public final class ShareTextRunnable implements Runnable {
    public final String text;
    public final ProductItem product;
    public final Context context;

    @Override
    public final void run() {
        String text = this.text;
        ProductItem product = this.product;
        Context context = this.context;

        // The whole body is inside the try, so any failure is swallowed and nothing is shown.
        try {
            // A null text becomes an empty string, so the extra put below is never null.
            if (text == null) {
                text = "";
            }

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // Text is attached whether or not the product has a title; only a null link opens the chooser
            // with no text.
            sendIntent.putExtra(Intent.EXTRA_TEXT,
                    text);
            sendIntent.setType("text/plain");
            // No FLAG_ACTIVITY_NEW_TASK is set, so context needs to be one that can start
            // activities directly, typically an Activity. Otherwise startActivity throws and the
            // exception is swallowed.
            context.startActivity(
                    Intent.createChooser(sendIntent,
                            BelritoApplication.instance.getResources().getString(
                                    R.string.preview_button_title_tap_to_share)));
        } catch (Exception ignored) {
        }
    }

    public ShareTextRunnable(String text, ProductItem product, Context context) {
        this.text = text;
        this.product = product;
        this.context = context;
    }
}
