/*
 * Receives an image that Glide has decoded to a bitmap and passes it, with the completion
 * runnable, to ShopUtils.processBitmap using the context given at construction.
 */
package analytics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Receives a loaded image as a bitmap and hands it, with onDone, to ShopUtils.processBitmap.
 */
public class BitmapCallback extends CustomTarget<Bitmap> {
    public final Context context;
    public final Runnable onDone;

    public BitmapCallback(Context context, Runnable runnable) {
        this.context = context;
        this.onDone = runnable;
    }

    @Override
    public void onResourceReady(Bitmap obj, Transition transition) {
        Bitmap bitmap = (Bitmap) obj;
        try {
            // Any exception from processBitmap is logged at info level and never reaches Glide;
            // whether onDone has run by then depends on how far processBitmap got.
            ShopUtils.processBitmap(this.context, bitmap, this.onDone);
        } catch (Exception e) {
            Log.i("exception", e.toString());
        }
    }

    /**
     * There is nothing to release here because the bitmap is never kept in a field after
     * onResourceReady returns.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
