package analytics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Center-crops the source to a square and paints that square as an antialiased circle.
 */
public class CircleTransform extends h0.d_2 {

    public CircleTransform(Context context) {
        super(context);
    }

    @Override
    public Bitmap b(a0.b_2 pool, Bitmap source, int toWidth, int toHeight) {
        if (source == null) {
            return null;
        }

        // Example: a 300x200 source gives size 200, x 50 and y 0, so 50 pixels are trimmed from
        // each side.
        int size = Math.min(source.getWidth(), source.getHeight());

        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        // The output is always size x size, whatever toWidth and toHeight are.
        Bitmap result = pool.c(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return result;
    }

    @Override
    public String getId() {
        // Every instance returns the same id.
        return CircleTransform.class.getName();
    }
}
