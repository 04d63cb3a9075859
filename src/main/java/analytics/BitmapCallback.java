package analytics;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

public class BitmapCallback extends s0.g_2 {
    public final Context context;
    public final Runnable onDone;

    public BitmapCallback(Context context, Runnable runnable) {
        this.context = context;
        this.onDone = runnable;
    }

    @Override
    public void a(Object obj, r0.c_2 transition) {
        // Assumes the loaded resource is a Bitmap. A failure in processing is only logged, so the
        // load callback itself never throws.
        Bitmap bitmap = (Bitmap) obj;
        try {
            ShopUtils.processBitmap(this.context, bitmap, this.onDone);
        } catch (Exception e) {
            Log.i("exception", e.toString());
        }
    }
}
