package theme3listeners;

import android.app.Activity;

import com.belrito.theme3.activity.Theme3ProductDetailActivity;

/** Moves the product media pager to the page the photo viewer was closed on. */
public class PagerPositionRunnable implements Runnable {
    private final Activity activity;
    private final int position;

    public PagerPositionRunnable(Activity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        ((Theme3ProductDetailActivity) activity).imagePager.setCurrentItem(position, false);
    }
}
