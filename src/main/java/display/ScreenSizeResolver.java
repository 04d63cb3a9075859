package display;

import android.content.Context;

/** Works out the image size (in pixels) that product images are asked for: the screen's width. */
public final class ScreenSizeResolver {
    private ScreenSizeResolver() {
    }

    public static Integer resolve(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
