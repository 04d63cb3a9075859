/*
 * Glide target that waits for a product image to finish loading and then opens the system share
 * chooser. The chooser carries the product title and the extra text as plain text. onLoadCleared
 * has nothing to release.
 */
package analytics;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.belrito.BelritoApplication;

import model.ProductItem;
import com.belrito.R;

public class ShareImageTarget extends CustomTarget<Bitmap> {
    public final ProductItem product;
    public final String text;
    public final Context context;

    public ShareImageTarget(ProductItem product, String text, Context context) {
        super();
        this.product = product;
        this.text = text;
        this.context = context;
    }


    @Override
    public void onResourceReady(Bitmap o, Transition glideAnimation) {
        int maxSize = 512;
        Bitmap resource = (Bitmap) o;
        resource.getHeight();
        resource.getWidth();
        double inHeight = resource.getHeight();

        // Scaled copy to a width of 512; the result is not used
        Bitmap.createScaledBitmap(resource, maxSize, (int) (512.0 / resource.getWidth() * inHeight), true);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // Example: the title Mug and the text Buy now give a two-line body, Mug on the first line
        // and Buy now on the second.
        shareIntent.putExtra(Intent.EXTRA_TEXT, product.getTitle() + "\n" + text);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity, for
        // example an application context.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The chooser title comes from the application's resources rather than from context.
        context.startActivity(Intent.createChooser(shareIntent, BelritoApplication.instance.getResources().getString(
                R.string.preview_button_title_tap_to_share)));
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
