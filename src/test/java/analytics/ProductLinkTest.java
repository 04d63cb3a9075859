package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * Job 25: a store link to a product that the store does not know stays on the page, which loads it.
 * (DeepLinkTest opens a product the store knows from a page.)
 */
@RunWith(RobolectricTestRunner.class)
public class ProductLinkTest {

    @Test
    public void aProductNotFoundLoadsTheLinkInThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlertDialog progress = new AlertDialog.Builder(activity).create();
        progress.show();
        WebView page = new WebView(activity);
        ArrayList<String> failed = new ArrayList<>();
        String url = "https://shop.example/products/gone";

        new ProductLinkOpener(progress, false, activity, "gone", true, failed, url, page).run();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertEquals(url, failed.get(0));
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
    }
}
