package theme3listeners;

import android.app.Activity;
import android.view.ViewTreeObserver;

import com.belrito.theme3.activity.Theme3ProductDetailActivity;

/**
 * Once the product summary (name, prices, rating) is laid out, the details scroll to the top, so
 * the screen opens on the media and the summary even when late content changed the height.
 */
public class SummaryLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final Activity activity;

    public SummaryLayoutListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        Theme3ProductDetailActivity screen = (Theme3ProductDetailActivity) activity;
        screen.summaryLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        screen.detailScroll.scrollTo(0, 0);
    }
}
