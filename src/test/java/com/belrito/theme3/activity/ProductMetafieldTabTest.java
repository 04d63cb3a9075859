/*
 * Checks that a page-reference metafield tab set in the stored theme becomes a tab on the product
 * detail screen and opens the referenced page. The test stores settings and a theme with one such
 * tab, then loads product 1001 through AppInitializer against the Storefront stub that setUp
 * starts. It reads back the list entity the load stored, opens the detail activity on its id and
 * waits for a row titled "Care". It then checks that tapping the row starts an activity whose
 * "description" extra holds the page body. tearDown clears every Realm class the test or the load
 * writes and then stops the stub.
 */
package com.belrito.theme3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belrito.R;
import com.shopify.graphql.support.ID;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import analytics.SessionManager;
import app.shopify2.AppInitializer;
import io.realm.Realm;
import io.swagger.client.model.ProductTabContentDto;
import io.swagger.client.model.ProductTabDto;
import io.swagger.client.model.ProductTabsConfigDto;
import model.PageItem;
import model.Product;
import model.ProductItem;
import model.Settings2;
import model.ThemeEntity;
import storefront.StorefrontStub;
import testsupport.StorefrontRun;

/**
 * The product screen's metafield tab (job 9, info tabs): the theme names a page-reference
 * metafield; the product load asks for it, the screen fetches the page it names and shows it as a
 * tab under the tab's title.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductMetafieldTabTest {
    /**
     * A fresh stub is started before each test and stopped after it, so no test sees another's
     * server.
     */
    private StorefrontStub storefront;

    @Before
    public void setUp() throws Exception {
        storefront = StorefrontRun.start();
    }

    @After
    public void tearDown() {
        // All five classes are deleted in one transaction so that later tests in the same run find
        // none of the settings, theme, products or pages stored here or by the product load.
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.delete(Settings2.class);
            r.delete(ThemeEntity.class);
            r.delete(Product.class);
            r.delete(ProductItem.class);
            r.delete(PageItem.class);
        });
        StorefrontRun.stop(storefront);
    }

    @Test
    public void theMetafieldPageShowsAsATab() throws Exception {
        ThemeEntity theme = new ThemeEntity();
        // The tab's content gives namespace "custom" and key "care_page". These name the metafield
        // that the product load is expected to request and whose page becomes the tab.
        theme.setProductTabsConfig(new ProductTabsConfigDto().setTabs(Collections.singletonList(new ProductTabDto()
                .setType("PAGEREF_METAFIELD").setTitle("Care")
                .setContent(new ProductTabContentDto().setNamespace("custom").setKey("care_page")))));
        Realm.getDefaultInstance().executeTransaction(r -> {
            // a detail model stored by another screen's run would be read instead of the loaded product
            r.delete(Product.class);
            r.delete(ProductItem.class);
            // Stored as fresh objects so the screen reads default settings and only this theme's
            // tab config.
            r.insertOrUpdate(new Settings2());
            r.insertOrUpdate(theme);
        });
        // The reference starts as null and the callback sets a Boolean, so any non-null value,
        // even false, means the load has finished; the assertNotNull below catches a load that
        // finished without storing the product.
        AtomicReference<Boolean> loaded = new AtomicReference<>();
        AppInitializer.loadProductByHandle(new ID("gid://shopify/Product/1001"), loaded::set);
        StorefrontRun.await(() -> loaded.get() != null);
        // The load was started by id, but the stored list entity is looked up by its handle
        // "linen-shirt". Its id is then what the screen is opened with.
        ProductItem item = SessionManager.getProductByHandle(Realm.getDefaultInstance(), "linen-shirt");
        assertNotNull(item);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Theme3ProductDetailActivity.class)
                .putExtra("productId", item.getId());
        Theme3ProductDetailActivity screen = Robolectric.buildActivity(Theme3ProductDetailActivity.class, intent).setup().get();
        // The page is fetched after the screen opens, so the tab row appears later; await polls
        // until tabTitled finds it.
        StorefrontRun.await(() -> tabTitled(screen, "Care") != null);

        tabTitled(screen, "Care").performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals("<p>Write to help@belrito.test.</p>", opened.getStringExtra("description"));
    }

    /**
     * Walks the info-tab container's children in order and returns the first row whose
     * R.id.tabTitleTv text equals the title, or null if none matches. Every child must contain
     * that TextView, or the cast and getText fail.
     */
    private static View tabTitled(Theme3ProductDetailActivity screen, String title) {
        for (int i = 0; i < screen.getProductInfoTabs().getChildCount(); i++) {
            View row = screen.getProductInfoTabs().getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.tabTitleTv)).getText().toString())) {
                return row;
            }
        }
        return null;
    }
}
