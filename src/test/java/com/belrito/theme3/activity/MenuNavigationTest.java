/*
 * Checks that each kind of drawer entry, a showcase row's view-all action, the chat button and a
 * fast action on the main screen open the right page or screen with the content they load. It also
 * checks that the photo viewer and the preview page start their follow-up screens. Set-up builds
 * one showcase row with a reversed price-sorted view-all on the SUMMER collection and one featured
 * entry. It then stores six menu entries, that collection, a theme row and the showcase row
 * through MainScreenData.store, which clears Realm first. Tests reach pages by tapping drawer rows
 * by title, and they poll with StorefrontRun.await wherever content arrives from the storefront.
 */
package com.belrito.theme3.activity;

import static com.belrito.theme3.activity.MainScreenData.collection;
import static com.belrito.theme3.activity.MainScreenData.featured;
import static com.belrito.theme3.activity.MainScreenData.menu;
import static com.belrito.theme3.activity.MainScreenData.row;
import static com.belrito.theme3.activity.MainScreenData.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.activity.ChooseVariantActivity;
import com.belrito.base.activity.CommonPreviewWebViewActivity;
import com.belrito.base.activity.CommonShowPhotoActivity;
import com.belrito.base.activity.chat.MessageScreenActivity;
import com.belrito.base.adapter.ShowcaseAdapter;
import com.belrito.base.fragment.AllCollectionType1Fragment;
import com.belrito.base.fragment.CommonBlogFragment;
import com.belrito.base.fragment.CommonPageFragment;
import com.belrito.base.fragment.CommonShowcaseFragment;
import com.belrito.base.view.BelritoTextView;
import com.belrito.theme3.adapter.Theme3ItemListAdapter;
import com.belrito.theme3.fragment.Theme3CategoryFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import analytics.ProductMapper;
import io.realm.Realm;
import io.realm.RealmList;
import model.FastActionModel;
import model.MenuItem;
import model.OptionValue;
import model.Product;
import model.ProductItem;
import model.ProductItem3;
import model.ThemeEntity;
import model.Variant;
import storefront.StorefrontStub;
import testsupport.StorefrontRun;

/**
 * From the main screen, with the menu and showcase set-up stores, every drawer entry,
 * the "view all" of a sorted showcase row, the chat button and the fast actions open their
 * screen with what it shows; the product photos open the variant chooser, and the preview page
 * its "create push notification" copy.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuNavigationTest {
    /**
     * This collection id is shared by the Summer drawer entry, the showcase row's categoryId and
     * the stored collection, so all three refer to one collection.
     */
    private static final String SUMMER = "gid://shopify/Collection/2001";
    private StorefrontStub storefront;

    @Before
    public void setUp() throws Exception {
        // Resets shared application state so that no login or chat entries are left over from
        // another test.
        BelritoApplication.instance.loggedIn = false;
        BelritoApplication.instance.chatEntries.clear();
        // The trailing pairs become extra JSON keys of the row: actionUrl, categoryId, sortKey
        // PRICE and sortReversed true.
        ProductItem3 picks = row("r1", "HORIZONTAL_SCROLL", "Summer picks", "actionUrl", "view-all",
                "categoryId", SUMMER, "sortKey", "PRICE", "sortReversed", true);
        featured(picks, "f1", "URL", "Sale", "https://shop.test/sale");
        // The refId pairs replace the default "home" refId that menuJson writes, because
        // JsonObject.add overwrites an existing key. This points the CATEGORY, BLOG and PAGE
        // entries at their collection, blog and page ids.
        store(menu("m1", "SHOWCASE", "Home", 1),
                menu("m2", "CATEGORY", "Summer", 2, "refId", SUMMER),
                menu("m3", "FAVORITES", "Wishlist", 3),
                menu("m4", "BLOG", "News", 4, "refId", "gid://shopify/Blog/3001"),
                menu("m5", "PAGE", "About", 5, "refId", "gid://shopify/Page/4001"),
                menu("m6", "ALL_COLLECTION", "All collections", 6),
                collection(SUMMER, "Summer"),
                new ThemeEntity(), picks);
        // The storefront starts after the store has been filled, and before any test opens a
        // screen.
        storefront = StorefrontRun.start();
    }

    @After
    public void tearDown() {
        StorefrontRun.stop(storefront);
        Realm.getDefaultInstance().executeTransaction(Realm::deleteAll);
    }

    /**
     * Builds the main activity and lets 150 ms of looper time pass before the tests tap the
     * drawer.
     */
    private Theme3MainActivity open() {
        Theme3MainActivity activity = Robolectric.buildActivity(Theme3MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        return activity;
    }

    /** Taps the drawer row titled {@code title} and answers the page it opened. */
    private static Fragment tap(Theme3MainActivity activity, String title) {
        ListView list = activity.findViewById(R.id.listview);
        // Scans the adapter rows for a MenuItem with that title and skips rows of any other type.
        // If nothing matches, the loop ends and the test fails with the title as the message.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof MenuItem && title.equals(((MenuItem) item).getTitle())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return activity.getSupportFragmentManager().findFragmentById(R.id.container);
            }
        }
        throw new AssertionError(title);
    }

    /**
     * Reads the list adapter's items directly. This works only when the page is a category
     * fragment backed by a Theme3ItemListAdapter; any other page fails the test with a
     * ClassCastException.
     */
    private static List<ProductItem> items(Fragment page) {
        return ((Theme3ItemListAdapter) ((Theme3CategoryFragment) page).adapter).items;
    }

    @Test
    public void drawerCategoryAndWishlistShowTheirProducts() throws Exception {
        Theme3MainActivity activity = open();
        Fragment summer = tap(activity, "Summer");
        // The category's items may still be null until the storefront answers, so the poll checks
        // for null before it checks for four products.
        StorefrontRun.await(() -> items(summer) != null && items(summer).size() == 4);

        ProductItem hat = new ProductItem();
        hat.setId("gid://shopify/Product/1003");
        hat.setTitle("Straw hat");
        hat.setFavorite(true);
        ProductItem cap = new ProductItem();
        cap.setId("gid://shopify/Product/1008");
        cap.setTitle("Wool cap");
        cap.setFavorite(true);
        // Two favourite items are stored after the category has loaded, and the wishlist tapped
        // next must list exactly these two.
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.copyToRealmOrUpdate(hat);
            r.copyToRealmOrUpdate(cap);
        });
        Fragment wishlist = tap(activity, "Wishlist");
        assertEquals(2, items(wishlist).size());
    }

    @Test
    public void drawerBlogPageAndAllCollectionsShowTheirContent() throws Exception {
        Theme3MainActivity activity = open();
        CommonBlogFragment blog = (CommonBlogFragment) tap(activity, "News");
        // The blog page fills its blogs list from the storefront; two articles are expected, with
        // "Caring for linen" first.
        StorefrontRun.await(() -> blog.blogs.size() == 2);
        assertEquals("Caring for linen", blog.blogs.get(0).getTitle());

        CommonPageFragment page = (CommonPageFragment) tap(activity, "About");
        // The page body is loaded with loadDataWithBaseURL, and Robolectric's WebView shadow
        // records that call so the test can read back its data.
        StorefrontRun.await(() -> shadowOf(page.webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page.webView).getLastLoadDataWithBaseURL().data.contains("We make simple clothes."));

        AllCollectionType1Fragment collections = (AllCollectionType1Fragment) tap(activity, "All collections");
        // The all-collections page is expected to show three collections from the storefront.
        StorefrontRun.await(() -> collections.adapter.getItemCount() == 3);
    }

    @Test
    public void sortedViewAllOpensTheCollectionByPriceUnderItsName() throws Exception {
        Theme3MainActivity activity = open();
        CommonShowcaseFragment home = (CommonShowcaseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // Row 0 is created and bound by hand, so its title area can be clicked without depending
        // on the RecyclerView's layout pass.
        ShowcaseAdapter.RowHolder holder = home.adapter.createViewHolder(home.recyclerView, home.adapter.getItemViewType(0));
        home.adapter.bindViewHolder(holder, 0);
        // Clicking the row's title follows its view-all action. The collection should open under
        // its stored name, Summer, with the title view shown instead of the logo.
        holder.content.findViewById(R.id.itemTitleLy).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Summer", activity.titleTextView.getText().toString());
        assertEquals(View.VISIBLE, activity.titleTextView.getVisibility());
        Fragment list = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        StorefrontRun.await(() -> items(list) != null && items(list).size() == 4);
        List<String> titles = new ArrayList<>();
        for (ProductItem item : items(list)) {
            titles.add(item.getTitle());
        }
        // With sortKey PRICE and sortReversed true on the row, the storefront's four products must
        // arrive in exactly this order.
        assertEquals(List.of("Linen shirt", "Cargo shorts", "Straw hat", "Flip flops"), titles);
    }

    @Test
    public void chatButtonAndFastActionOpenTheirScreens() throws Exception {
        FastActionModel actions = new FastActionModel();
        // Maps one social-media entry from the initial data, with index 1, into the first fast
        // action before the screen opens.
        actions.setFirstSocialMedia(ProductMapper.toSocialMedia(StorefrontRun.initialData().e().a(), 1));
        Realm.getDefaultInstance().executeTransaction(r -> r.copyToRealm(actions));
        Theme3MainActivity activity = open();

        // The chat button must start the message screen, which is read back as the next started
        // activity.
        activity.chatButton.performClick();
        assertEquals(MessageScreenActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The first fast action must open its link with ACTION_VIEW, using the URI that the mapped
        // social-media entry carries.
        BelritoTextView first = activity.fastActionLayout.findViewById(R.id.primarySocialTv);
        first.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://wa.example.test/10000000000"), opened.getData());
    }

    @Test
    public void productPhotosOpenTheVariantChooser() {
        Product product = new Product();
        product.setId("gid://shopify/Product/1003");
        product.setTitle("Straw hat");
        product.setPriceText("19.50");
        Variant variant = new Variant();
        variant.setVariantId("gid://shopify/ProductVariant/10031");
        variant.setTitle("Default Title");
        variant.setPrice(19.5);
        variant.setAvailableForSale(true);
        OptionValue option = new OptionValue();
        option.setValue("Default Title");
        variant.setSelectedOptions(new RealmList<>(option));
        product.setVariants(new RealmList<>(variant));
        product.setVariantTypes(new RealmList<>());
        product.setTags(new RealmList<>());
        Realm.getDefaultInstance().executeTransaction(r -> r.copyToRealmOrUpdate(product));

        // Position 0 selects the first photo. Without a "from" extra, the viewer shows its
        // add-to-cart button.
        Intent photos = new Intent().putExtra("productId", product.getId()).putExtra("position", 0);
        CommonShowPhotoActivity viewer = Robolectric.buildActivity(CommonShowPhotoActivity.class, photos).setup().get();
        // Add to cart must start the variant chooser, which is then built from the same intent to
        // check that it shows the product's title.
        viewer.findViewById(R.id.addToCartBtn).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(ChooseVariantActivity.class.getName(), chooser.getComponent().getClassName());
        ChooseVariantActivity sheet = Robolectric.buildActivity(ChooseVariantActivity.class, chooser).setup().get();
        assertEquals("Straw hat", ((BelritoTextView) sheet.findViewById(R.id.productTitle)).getText().toString());

        // The chooser's own photos do not offer it again.
        CommonShowPhotoActivity fromChooser = Robolectric.buildActivity(CommonShowPhotoActivity.class,
                new Intent(photos).putExtra("from", "chooseVariant")).setup().get();
        assertEquals(View.GONE, fromChooser.findViewById(R.id.addToCartBtn).getVisibility());
    }

    @Test
    public void previewPageOpensItsCreatePushNotificationCopy() {
        // Opened with only a URL and no "from" extra, the preview page shows its create-push
        // button.
        Intent panel = new Intent().putExtra("url", "https://panel.belrito.test/preview");
        CommonPreviewWebViewActivity page = Robolectric.buildActivity(CommonPreviewWebViewActivity.class, panel).setup().get();
        page.findViewById(R.id.createPushButton).performClick();
        // The button starts a copy of the same screen for a result, with request code 1 and "from"
        // set to create_push_notification, and that copy hides the button.
        org.robolectric.shadows.ShadowActivity.IntentForResult copy = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(1, copy.requestCode);
        assertEquals("create_push_notification", copy.intent.getStringExtra("from"));
        CommonPreviewWebViewActivity second = Robolectric.buildActivity(CommonPreviewWebViewActivity.class, copy.intent).setup().get();
        assertEquals(View.GONE, second.findViewById(R.id.createPushButton).getVisibility());
    }
}
