package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import io.realm.Realm;
import model.ProductItem;

/** Job 25: a store link to a product opens the product screen; a product not found stays on the page. */
@RunWith(RobolectricTestRunner.class)
public class ProductLinkTest {

    @Test
    public void aFoundProductOpensTheProductScreen() {
        ProductItem product = new Gson().fromJson("{\"handle\":\"blue-shirt\",\"productId\":\"8011\"}", ProductItem.class);
        Realm.getDefaultInstance().executeTransaction(r -> r.copyToRealmOrUpdate(product));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlertDialog progress = new AlertDialog.Builder(activity).create();
        progress.show();
        ArrayList<String> failed = new ArrayList<>();

        new ProductLinkOpener(progress, true, activity, "blue-shirt", true, failed,
                "https://shop.example/products/blue-shirt", null).run();

        assertFalse(progress.isShowing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopUtils.getActivityClass("productDetail", true).getName(), started.getComponent().getClassName());
        assertEquals("8011", started.getStringExtra("productId"));
        assertTrue(activity.isFinishing());
        assertTrue(failed.isEmpty());
    }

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
