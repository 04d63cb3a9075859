/*
 * Before each test a services stub is started and the searchspring integration is switched on in
 * the app's preferences, so the list code treats the product list as served by the search service.
 * The test hosts a list fragment in a ScanActivity and gives it a Theme3 adapter and a recycler
 * view directly. It then feeds ProductListCallback two pages fetched over HTTP from the search
 * URL. After each page it checks the item count, the more-pages flag and, for the first, the
 * progress view. tearDown stops the stub.
 */
package app.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.ScanActivity;
import com.belrito.base.fragment.BaseListFragment;
import com.belrito.theme3.adapter.Theme3ItemListAdapter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import model.FeatureFlags;
import services.ServicesStub;

/**
 * Job J1: a product list served by a search service (SearchSpring here) shows each page the
 * service answers, after the ones already shown, until the service has no more pages.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchServiceListTest {
    private ServicesStub services;

    @Before
    public void setUp() throws Exception {
        services = ServicesStub.start();
        // commit writes the flag synchronously, so the integration is already on when any list
        // code reads it.
        BelritoApplication.instance.preferences.edit()
                .putString(FeatureFlags.KEY_INTEGRATIONS, "{\"searchspring\":{\"active\":true,\"siteId\":\"belrito\"}}")
                .commit();
    }

    @After
    public void tearDown() {
        services.stop();
    }

    @Test
    public void searchServicePagesAppendUntilTheLastOne() throws Exception {
        ScanActivity host = Robolectric.buildActivity(ScanActivity.class).setup().get();
        BaseListFragment fragment = new BaseListFragment();
        // Added by tag with no container view; the adapter and recycler view are set by hand
        // below.
        host.getSupportFragmentManager().beginTransaction().add(fragment, "list").commitNow();
        fragment.adapter = new Theme3ItemListAdapter(host, new ArrayList<>(), "search");
        fragment.recyclerView = new RecyclerView(host);
        View progress = new View(host);

        // The first page's three products fill the empty adapter, more pages are flagged and the
        // progress view is hidden.
        new ProductListCallback(fragment, progress, true).onResult(true, searchPage(1));
        Theme3ItemListAdapter adapter = (Theme3ItemListAdapter) fragment.adapter;
        assertEquals(3, adapter.getItemCount());
        assertEquals("Linen shirt", adapter.items.get(0).getTitle());
        assertTrue(fragment.hasMorePages);
        assertEquals(View.GONE, progress.getVisibility());

        // currentPage is set to the page being delivered; page 3 adds two items to the three, and
        // with it the more-pages flag turns off.
        fragment.currentPage = 3;
        new ProductListCallback(fragment, progress, false).onResult(true, searchPage(3));
        assertEquals(5, adapter.getItemCount());
        assertFalse(fragment.hasMorePages);
    }

    /** One SearchSpring page of three products, as the list's search request receives it. */
    private JSONObject searchPage(int page) throws Exception {
        // resultsPerPage=3 and the page number are put into the query; the whole body is read as
        // UTF-8 and parsed as one JSON object.
        URL url = new URL("https://api.searchspring.net/api/search/search.json?siteId=belrito&resultsFormat=native&resultsPerPage=3&page=" + page);
        // try-with-resources closes the stream even when reading or parsing throws.
        try (InputStream in = url.openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
