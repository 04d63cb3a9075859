/*
 * Checks that a search list loads the next Storefront page when scrolled to its end. setUp copies
 * the default store data into a temporary file, adding 20 copies of its first product with new
 * ids, handles, titles and variant ids, and starts the StorefrontStub on that file. The search for
 * "summer" must then fill the first page with 20 rows and report more pages. A scroll event passed
 * straight to a CategoryScrollListener brings in the rest. tearDown removes the Realm rows the run
 * leaves, stops the stub and deletes the file.
 */
package com.belrito.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belrito.theme3.adapter.Theme3ItemListAdapter;
import com.belrito.theme3.fragment.Theme3CategoryFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;
import model.ProductItem;
import model.Settings2;
import model.ThemeEntity;
import storefront.StorefrontStub;
import testsupport.StorefrontRun;
import theme3listeners.CategoryScrollListener;

/**
 * Search paging (job 8): scrolled to its end, a search list asks for the next Storefront page and
 * shows it after the first one. The test store gets 20 more summer products for the run, so that
 * "summer" finds more than a page of 20.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchPagingTest {
    private StorefrontStub storefront;
    private File data;

    @Before
    public void setUp() throws Exception {
        // Reads the default data as UTF-8 so the copies can be added to its products array in
        // memory.
        JsonObject store = JsonParser.parseString(new String(Files.readAllBytes(StorefrontStub.DEFAULT_DATA.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray products = store.getAsJsonArray("products");
        // The first product is the template; each copy changes only the fields that must differ.
        JsonObject shirt = products.get(0).getAsJsonObject();
        for (int i = 1; i <= 20; i++) {
            JsonObject copy = shirt.deepCopy();
            // Ids run from 5001 to 5020, one for each copy.
            copy.addProperty("id", "gid://shopify/Product/" + (5000 + i));
            copy.addProperty("handle", "linen-shirt-" + i);
            copy.addProperty("title", "Linen shirt " + i);
            // Variant ids are rebuilt as well. For copy 3, variant 0, the string concatenation
            // gives 5003, then 00, then 0, that is 5003000.
            for (int v = 0; v < copy.getAsJsonArray("variants").size(); v++) {
                copy.getAsJsonArray("variants").get(v).getAsJsonObject()
                        .addProperty("id", "gid://shopify/ProductVariant/" + (5000 + i) + "00" + v);
            }
            products.add(copy);
        }
        // A temporary file leaves the default data unchanged; tearDown deletes it.
        data = File.createTempFile("store", ".json");
        Files.write(data.toPath(), store.toString().getBytes(StandardCharsets.UTF_8));
        storefront = StorefrontRun.start(data);
        // The search screen needs a theme and settings in Realm; tearDown removes both again,
        // together with any stored products.
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.copyToRealmOrUpdate(new ThemeEntity());
            r.copyToRealmOrUpdate(new Settings2());
        });
    }

    @After
    public void tearDown() {
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.delete(ThemeEntity.class);
            r.delete(Settings2.class);
            r.delete(ProductItem.class);
        });
        StorefrontRun.stop(storefront);
        data.delete();
    }

    @Test
    public void theNextPageOfASearchIsAddedAfterTheFirst() throws Exception {
        IntegrationSearchFilterActivity screen = Robolectric.buildActivity(IntegrationSearchFilterActivity.class).setup().get();
        screen.searchView.setQuery("summer", false);
        screen.submitSearch();
        Theme3CategoryFragment results = (Theme3CategoryFragment) screen.resultFragment;
        StorefrontRun.await(() -> results.progressBar.getVisibility() == View.GONE && results.adapter.getItemCount() > 0);
        // A full first page of 20 rows, and the list reports that more remain.
        assertEquals(20, results.adapter.getItemCount());
        assertTrue(results.hasMorePages);

        // Scrolled to the end of the first page.
        RecyclerView list = results.recyclerView;
        // Exact measure specs lay out the whole first page at 1080 by 100000, so its last row
        // counts as on screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100_000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100_000);
        // Calls the listener directly with a downward scroll of 10 instead of scrolling the list.
        new CategoryScrollListener(results).onScrolled(list, 0, 10);
        StorefrontRun.await(() -> results.progressBar.getVisibility() == View.GONE);

        // Collects the ids into a set so that a repeated product would show up as a smaller count.
        Set<String> ids = new HashSet<>();
        for (ProductItem item : ((Theme3ItemListAdapter) results.adapter).items) {
            ids.add(item.getId());
        }
        // 24 distinct ids and 24 rows: the second page added 4 products and repeated none of the
        // first 20.
        assertEquals(24, ids.size());
        assertEquals(24, results.adapter.getItemCount());
    }
}
