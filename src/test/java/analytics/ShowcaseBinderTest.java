/*
 * Exercises the home showcase of the theme-3 main screen. openHome writes three rows to the local
 * store with the MainScreenData helpers, launches the activity and takes the ShowcaseAdapter and
 * RecyclerView from its CommonShowcaseFragment. The tests then create and bind holders by hand,
 * outside the list's own layout pass, and inspect the bound views. They also click those views and
 * read the next started activity through Robolectric shadows, or call ShowcaseBinder directly for
 * its hide rule and its item clicks. Because openHome runs before each test, every test starts
 * with the same stored rows and a live activity.
 */
package analytics;

import static com.belrito.theme3.activity.MainScreenData.collection;
import static com.belrito.theme3.activity.MainScreenData.featured;
import static com.belrito.theme3.activity.MainScreenData.menu;
import static com.belrito.theme3.activity.MainScreenData.row;
import static com.belrito.theme3.activity.MainScreenData.store;
import static testsupport.Mapped.product;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.activity.CommonShowcaseUrlActivity;
import com.belrito.base.adapter.ShowcaseAdapter;
import com.belrito.base.fragment.CommonShowcaseFragment;
import com.belrito.theme3.activity.Theme3MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.RealmList;
import model.FeaturedItem;
import model.ProductItem;
import model.ProductItem3;

/** The home showcase: its rows as the showcase page binds them, and where their taps lead. */
@RunWith(RobolectricTestRunner.class)
public class ShowcaseBinderTest {

    /**
     * Set by openHome and reused by the tests; the recycler list also serves as the parent when
     * bind creates holders.
     */
    private Theme3MainActivity activity;
    private ShowcaseAdapter adapter;
    private RecyclerView list;

    @Before
    public void openHome() {
        // The arguments after id, type and title are key and value pairs of row settings; here
        // they centre the heading.
        ProductItem3 title = row("t1", "TITLE", "New in", "titleAlignment", "CENTER");
        ProductItem3 banner = row("b1", "SHOWCASE_BANNER", "Offers", "imageRatio", "HORIZONTAL_RECTANGLE");
        // Adds an item to the banner row with an id, an item type, a title and a URL; f2 adds
        // openExternally as an extra setting.
        featured(banner, "f1", "URL", "Sale", "https://shop.test/sale");
        featured(banner, "f2", "URL", "Blog", "https://shop.test/blog", "openExternally", true);
        ProductItem3 grid = row("g1", "GRID", "Best sellers", "imageRatio", "SQUARE");
        // The grid's only item refers to p-missing, which is never stored, so the grid has no
        // product to show.
        featured(grid, "f3", "PRODUCT", "Gone", null, "refId", "p-missing");
        // The rows are stored before the activity is built so that the page finds them when it
        // loads.
        store(menu("m1", "SHOWCASE", "Home", 1), title, banner, grid);
        activity = Robolectric.buildActivity(Theme3MainActivity.class).setup().get();
        // Advances the main looper 150 ms so that posted work has run before the fragment is
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        CommonShowcaseFragment page = (CommonShowcaseFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.container);
        list = page.recyclerView;
        adapter = page.adapter;
    }

    /** Creates and binds row {@code position} as the page's list does. */
    private ViewGroup bind(int position) {
        // Uses the view type the adapter reports for this position, so the holder gets the same
        // layout the list itself would inflate.
        ShowcaseAdapter.RowHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.content;
    }

    @Test
    public void homeShowcaseRendersItsRows() {
        // One adapter item per stored row: title, banner and grid.
        assertEquals(3, adapter.getItemCount());
        TextView heading = bind(0).findViewById(R.id.titleTv);
        assertEquals("New in", heading.getText().toString());
        // Masking with Gravity.CENTER and comparing to it requires both the horizontal and the
        // vertical centre bits, whatever other gravity bits are set.
        assertEquals(Gravity.CENTER, heading.getGravity() & Gravity.CENTER);

        LinearLayout banners = bind(1).findViewById(R.id.imageLy);
        // One child view per featured item of the banner row, f1 and f2.
        assertEquals(2, banners.getChildCount());
        assertEquals("Sale", ((TextView) banners.getChildAt(0).findViewById(R.id.itemTitleTv)).getText().toString());

        // A grid of products none of which is in the store is collapsed, not removed.
        ViewGroup gridRow = bind(2);
        // A layout height of 0 is how the collapsed row shows.
        assertEquals(0, gridRow.getLayoutParams().height);
    }

    @Test
    public void bannerTapsOpenThePageInTheAppOrTheBrowser() {
        LinearLayout banners = bind(1).findViewById(R.id.imageLy);
        banners.getChildAt(0).findViewById(R.id.item_layout).performClick();
        // The first banner has no openExternally setting, so its tap starts
        // CommonShowcaseUrlActivity with url and title extras.
        Intent inApp = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonShowcaseUrlActivity.class.getName(), inApp.getComponent().getClassName());
        assertEquals("https://shop.test/sale", inApp.getStringExtra("url"));
        assertEquals("Sale", inApp.getStringExtra("title"));

        banners.getChildAt(1).findViewById(R.id.item_layout).performClick();
        // getNextStartedActivity takes intents off a queue, so this one comes from the second tap;
        // openExternally true gives an ACTION_VIEW intent carrying the link.
        Intent external = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals(Uri.parse("https://shop.test/blog"), external.getData());
    }

    @Test
    public void rowsHideOutsideTheirDatesAndWithoutStoredProducts() {
        ShowcaseBinder binder = adapter.binder;
        ProductItem3 shown = row("r1", "GRID", "x");
        RealmList<FeaturedItem> missing = new RealmList<>(featured(shown, "e1", "PRODUCT", null, null, "refId", "p-missing"));
        // With true as the third argument, a row whose only product is not stored is hidden; with
        // false the same row is kept.
        assertTrue(binder.shouldHideShowcase(missing, shown, true));
        assertFalse(binder.shouldHideShowcase(missing, shown, false));
        // One stored product among the leading products is enough to show the row.
        store(product("p1", "Shirt", 20.0));
        // p-missing comes first and p1, now stored, second; the row shows.
        RealmList<FeaturedItem> mixed = new RealmList<>(missing.get(0), featured(shown, "e2", "PRODUCT", null, null, "refId", "p1"));
        assertFalse(binder.shouldHideShowcase(mixed, shown, true));
        // A list that starts with a non-product is shown; an empty one only when unavailable rows show.
        RealmList<FeaturedItem> links = new RealmList<>(featured(shown, "e3", "URL", null, null));
        assertFalse(binder.shouldHideShowcase(links, shown, true));
        assertTrue(binder.shouldHideShowcase(new RealmList<>(), shown, true));
        // Outside its dates a row hides whatever it holds.
        ProductItem3 ended = row("r2", "GRID", "x", "endDate", "2001-01-01T00:00:00Z");
        // The same link list that kept a row visible above is hidden here with the flag false,
        // because of the date alone.
        assertTrue(binder.shouldHideShowcase(links, ended, false));
    }
    @Test
    public void everyRowTypeDraws() {
        ProductItem shirt = product("p1", "Shirt", 20.0);
        store(shirt, collection("c1", "Shirts"));
        // The recently viewed row draws from this list, so the stored shirt is placed there too.
        BelritoApplication.instance.setRecentlyViewedProducts(new ArrayList<>(Arrays.asList(shirt)));
        List<ProductItem3> rows = new ArrayList<>();
        for (String type : new String[]{"SLIDER", "SHOWCASE_BANNER_WITH_INDICATOR", "SHOWCASE_CAROUSEL"}) {
            // Each row's id equals its type so that the assertion messages below name the failing
            // type.
            ProductItem3 pager = row(type, type, type);
            featured(pager, type + "1", "URL", "One", "https://shop.test/1");
            featured(pager, type + "2", "URL", "Two", "https://shop.test/2");
            rows.add(pager);
        }
        for (String type : new String[]{"HORIZONTAL_SCROLL", "GRID", "SHOWCASE_RECENTLY_VIEW"}) {
            ProductItem3 products = row(type, type, type);
            featured(products, type + "1", "PRODUCT", "Shirt", null, "refId", "p1");
            rows.add(products);
        }
        ProductItem3 circle = row("CIRCLE", "CIRCLE", "Shop by category");
        featured(circle, "ci1", "CATEGORY", "Shirts", null, "refId", "c1");
        rows.add(circle);
        // The separator has a null title and only a style setting.
        rows.add(row("SEPERATOR", "SEPERATOR", null, "separatorStyle", "TYPE3"));
        // The countdown ends in 2999, so it is still running and its timer is shown.
        ProductItem3 countdown = row("SHOWCASE_COUNTDOWNTIMER", "SHOWCASE_COUNTDOWNTIMER", "Ends in", "countdownEnd", "2999-01-01T00:00:00Z");
        featured(countdown, "cd1", "URL", "Sale", "https://shop.test/sale");
        rows.add(countdown);
        ProductItem3 video = row("SHOWCASE_VIDEO", "SHOWCASE_VIDEO", "Watch");
        // The video item turns off muting, playing on load, repeating, controls and the close
        // button.
        featured(video, "v1", "NONE", "Clip", "https://cdn.example.test/clip.mp4", "muted", false, "playOnLoad", false,
                "repeating", false, "showControls", false, "showCloseButton", false);
        rows.add(video);
        rows.add(row("SEARCH_BAR", "SEARCH_BAR", null, "searchStyle", "ROUNDED"));
        ShowcaseAdapter all = new ShowcaseAdapter(activity, list, rows, "home", "home", true);
        ViewGroup[] views = new ViewGroup[rows.size()];
        // Indices follow the order rows were added: 0 to 2 pager rows, 3 to 5 product rows, 6
        // circle, 7 separator, 8 countdown, 9 video, 10 search bar.
        for (int i = 0; i < rows.size(); i++) {
            ShowcaseAdapter.RowHolder holder = all.createViewHolder(list, all.getItemViewType(i));
            all.bindViewHolder(holder, i);
            views[i] = holder.content;
            // No row may be collapsed to height 0 the way the empty grid is; the message names the
            // row type.
            assertTrue(rows.get(i).getType(), views[i].getLayoutParams().height != 0);
        }
        // The slider and the banner with indicator each page through their two URL items.
        assertEquals(2, ((ViewPager) views[0].findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(2, ((ViewPager) views[1].findViewById(R.id.viewPager)).getAdapter().getCount());
        // The carousel at index 2 uses a nested item list, as do the product rows and the circle
        // row at 3 to 6.
        for (int i = 2; i <= 6; i++) {
            RecyclerView items = views[i].findViewById(R.id.itemRecycler);
            assertTrue(rows.get(i).getType(), items.getAdapter().getItemCount() >= 1);
        }
        assertTrue(views[8].findViewById(R.id.countdownTimer).getVisibility() == View.VISIBLE);
        // A player is attached to the view even though playOnLoad is false.
        assertTrue(((com.google.android.exoplayer2.ui.PlayerView) views[9].findViewById(R.id.showcase_video_player)).getPlayer() != null);
        // The rounded search bar shows the barcode icon.
        assertEquals(View.VISIBLE, views[10].findViewById(R.id.barcodeIv).getVisibility());
    }

    /** The row's first item tile, bound to its first item and then, recycled, to its second. */
    private RecyclerView.ViewHolder recycledTile(ProductItem3 showcase) {
        // A fresh single-row adapter, so position 0 is always the given showcase.
        ShowcaseAdapter rows = new ShowcaseAdapter(activity, list, Arrays.asList(showcase), "home", "home", true);
        ShowcaseAdapter.RowHolder row = rows.createViewHolder(list, rows.getItemViewType(0));
        rows.bindViewHolder(row, 0);
        RecyclerView items = row.content.findViewById(R.id.itemRecycler);
        // Binding the same tile to position 0 and then to position 1 imitates recycling, so
        // whatever the tile shows or does afterwards must come from the second item alone.
        RecyclerView.ViewHolder tile = items.getAdapter().createViewHolder(items, items.getAdapter().getItemViewType(0));
        items.getAdapter().bindViewHolder(tile, 0);
        items.getAdapter().bindViewHolder(tile, 1);
        return tile;
    }

    @Test
    public void aRecycledRecentlyViewedTileOfAProductNoLongerStoredOpensNothing() {
        ProductItem shirt = product("p1", "Shirt", 20.0);
        store(shirt);
        // p1 is stored and p2 is not, so the recycled tile ends up bound to a product that is
        // missing from the store.
        BelritoApplication.instance.setRecentlyViewedProducts(new ArrayList<>(Arrays.asList(shirt, product("p2", "Gone", 5.0))));
        ProductItem3 recent = row("rv", "SHOWCASE_RECENTLY_VIEW", "Recently viewed");
        featured(recent, "rv1", "PRODUCT", "Shirt", null, "refId", "p1");
        RecyclerView.ViewHolder tile = recycledTile(recent);
        tile.itemView.performClick();
        // Nothing was started, so neither the unstored p2 nor the earlier p1 binding opened a
        // product page.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aRecycledGridTileShowsTheTitleOfItsNewItem() {
        ProductItem3 links = row("gl", "GRID", "Links");
        // The first item has a null title, so a tile first bound to it must still show the title
        // of the second item once it is recycled.
        featured(links, "gl1", "URL", null, "https://shop.test/1");
        featured(links, "gl2", "URL", "Sale", "https://shop.test/sale");
        RecyclerView.ViewHolder tile = recycledTile(links);
        TextView title = ((ShowcaseBinder.GridAdapter.GridViewHolder) tile).title;
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("Sale", title.getText().toString());
    }

    @Test
    public void discountTapWithAnEmptyCartQueuesTheCodeAndExplains() {
        ProductItem3 offers = row("d1", "SHOWCASE_DISCOUNT", "Codes");
        featured(offers, "fd", "DISCOUNT", "10% off", null, "discountCode", "TEN");
        // Calls the click handler directly with the row's first item; the cart is empty at this
        // point.
        adapter.binder.onItemClick(offers.getItems().get(0), offers);
        // The code waits among the pending discount codes until there is a cart to apply it to.
        assertTrue(BelritoApplication.instance.getPendingDiscountCodes().contains("TEN"));
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }
}
