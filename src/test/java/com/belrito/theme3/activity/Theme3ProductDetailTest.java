/*
 * Exercises the product detail activity with a product stored in Realm as a product load leaves
 * it, against the Storefront stub that setUp starts. Most tests go through open(), which stores
 * blank settings and theme plus the given product, starts the activity on product 1001 and idles
 * the main looper. linenShirt() builds the shared product with two images, two option types and
 * three variants. Tests tap views, take the intent the screen started and build the next activity
 * from it (photo viewer, video players, description, size guide, reviews, customiser) to check
 * what it shows or returns. Integration switches are written as JSON into the "integrations"
 * preference and removed in finally blocks, as are stored product entities, favourites and the
 * recently viewed list, so later tests do not see them.
 */
package com.belrito.theme3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.activity.CommonReviewListActivity;
import com.belrito.base.activity.CommonReviewListActivityTest;
import com.belrito.base.activity.CommonShowPhotoActivity;
import com.belrito.base.activity.CustomizeProductDetailActivity;
import com.belrito.base.activity.DetailTabDescriptionActivity;
import com.belrito.base.activity.ExternalVideoActivity;
import com.belrito.base.activity.SizeGuideActivity;
import com.belrito.base.adapter.RecommendedProductsAdapter;
import com.belrito.base.activity.VideoFullscreenActivity;
import com.google.android.exoplayer2.ui.PlayerView;
import com.belrito.base.model.Media;

import analytics.ShopUtils;
import backend.BackendStub;
import io.swagger.client.ApiClient;
import io.realm.Realm;
import io.realm.RealmList;
import model.OptionValue;
import model.Product;
import model.ProductItem;
import model.ShopEntity;
import model.Settings2;
import model.ThemeEntity;
import model.Variant;
import model.VariantType;
import storefront.StorefrontStub;
import testsupport.StorefrontRun;

/**
 * The product screen (job 9), against the Storefront stand-in: a product of the test store, stored
 * as the product load leaves it, opens with its media, variants and price; the chosen variant goes
 * into the basket on add-to-cart.
 */
@RunWith(RobolectricTestRunner.class)
public class Theme3ProductDetailTest {
    /**
     * One stub per test, started in setUp and stopped in tearDown.
     */
    private StorefrontStub storefront;

    @Before
    public void setUp() throws Exception {
        storefront = StorefrontRun.start();
    }

    @After
    public void tearDown() {
        // Other screens' tests expect no stored settings: take back what this test stored.
        Realm.getDefaultInstance().executeTransaction(r -> {
            // Only settings and theme are cleared here; tests that store extra product entities
            // delete them themselves.
            r.delete(Settings2.class);
            r.delete(ThemeEntity.class);
        });
        StorefrontRun.stop(storefront);
    }

    /**
     * Builds a variant priced in EUR whose title joins the options, for example "M / White". Its
     * selected options are listed size first, then colour, matching the Size and Color option
     * types of linenShirt().
     */
    private static Variant variant(String id, double price, boolean available, String size, String colour) {
        Variant variant = new Variant();
        variant.setVariantId(id);
        variant.setTitle(size + " / " + colour);
        variant.setPrice(price);
        variant.setCurrencyCode("EUR");
        variant.setAvailableForSale(available);
        RealmList<OptionValue> options = new RealmList<>();
        // The order matters: option index 0 is the size, which is what selectOption(0, ...) picks
        // by.
        for (String value : new String[]{size, colour}) {
            OptionValue option = new OptionValue();
            option.setValue(value);
            options.add(option);
        }
        variant.setSelectedOptions(options);
        return variant;
    }

    /** The test store's linen shirt as the product load stores it. */
    private static Product linenShirt() {
        Product product = new Product();
        product.setId("gid://shopify/Product/1001");
        product.setTitle("Linen shirt");
        product.setCurrencyCode("EUR");
        product.setPrice(39.0);
        // The price text comes from the same ShopUtils formatter that the sale price assertion
        // uses, so the comparison does not depend on how the locale formats 39.0 EUR.
        product.setPriceText(ShopUtils.formatCurrency(39.0, "EUR"));
        product.setAvailableForSale(true);
        product.setTags(new RealmList<>());
        product.setTagsText("summer,linen,new");
        RealmList<Media> media = new RealmList<>();
        // Two image media with no preview (third argument null). The image pager therefore has two
        // pages, indexes 0 and 1.
        media.add(new Media("https://cdn.belrito.test/products/linen-shirt-1.png", "IMAGE", null));
        media.add(new Media("https://cdn.belrito.test/products/linen-shirt-2.png", "IMAGE", null));
        product.setMediaList(media);
        RealmList<VariantType> types = new RealmList<>();
        for (String name : new String[]{"Size", "Color"}) {
            VariantType type = new VariantType();
            type.setName(name);
            types.add(type);
        }
        product.setVariantTypes(types);
        RealmList<Variant> variants = new RealmList<>();
        // S/White and M/White cost 39.0 and are for sale; M/Blue costs 42.0 and is not. Choosing
        // size M alone matches two variants, and the test expects the screen to settle on M/White,
        // 1001002.
        variants.add(variant("gid://shopify/ProductVariant/1001001", 39.0, true, "S", "White"));
        variants.add(variant("gid://shopify/ProductVariant/1001002", 39.0, true, "M", "White"));
        variants.add(variant("gid://shopify/ProductVariant/1001003", 42.0, false, "M", "Blue"));
        product.setVariants(variants);
        return product;
    }

    @Test
    public void productOpensAndTheChosenVariantGoesIntoTheBasket() {
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.insertOrUpdate(new Settings2());
            r.insertOrUpdate(new ThemeEntity());
            r.insertOrUpdate(linenShirt());
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Theme3ProductDetailActivity.class)
                .putExtra("productId", "gid://shopify/Product/1001");
        Theme3ProductDetailActivity screen = Robolectric.buildActivity(Theme3ProductDetailActivity.class, intent).setup().get();
        // Idled so the UI work the screen posts on start has run before its views are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Linen shirt", screen.getProductName().getText().toString());
        assertEquals(ShopUtils.formatCurrency(39.0, "EUR"), screen.getSalePrice().getText().toString());
        assertEquals(2, screen.imagePager.getAdapter().getCount());

        screen.commonVariant.selectOption(0, "M");
        assertEquals("gid://shopify/ProductVariant/1001002", screen.commonVariant.selectedVariant.getVariantId());
        screen.addToCartTv.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The basket is keyed by the variant GID that ShopUtils.toVariantGid produces; one tap on
        // add-to-cart gives quantity 1.
        assertEquals(Integer.valueOf(1), BelritoApplication.instance.getCartQuantities()
                .get(ShopUtils.toVariantGid("gid://shopify/ProductVariant/1001002")));
    }

    /** Opens the linen shirt as a product list would, behind the gate. */
    private static Theme3ProductDetailActivity openLinenShirt() {
        return open(linenShirt());
    }

    /**
     * insertOrUpdate replaces any stored product with the same id. Because the intent always asks
     * for 1001, the product passed in must carry that id.
     */
    private static Theme3ProductDetailActivity open(Product product) {
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.insertOrUpdate(new Settings2());
            r.insertOrUpdate(new ThemeEntity());
            r.insertOrUpdate(product);
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Theme3ProductDetailActivity.class)
                .putExtra("productId", "gid://shopify/Product/1001");
        Theme3ProductDetailActivity screen = Robolectric.buildActivity(Theme3ProductDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void recommendationsOfTheStoreFillTheStrip() throws Exception {
        Theme3ProductDetailActivity screen = openLinenShirt();
        // Recommendations arrive from the stub after the screen opens. The test waits until the
        // list is filled, then idles so the strip's visibility change is applied.
        StorefrontRun.await(() -> !screen.getRelatedProducts().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.recommendedLy).getVisibility());
        Product first = screen.getRelatedProducts().get(0);
        assertNotNull(first.getTitle());
        // The strip never holds the product being shown.
        assertFalse("gid://shopify/Product/1001".equals(first.getId()));
        assertEquals(screen.getRelatedProducts().size(), screen.getRelatedAdapter().getItemCount());
    }

    @Test
    public void aTappedRecommendationOpensOnTheProductScreen() throws Exception {
        Theme3ProductDetailActivity screen = openLinenShirt();
        StorefrontRun.await(() -> !screen.getRelatedProducts().isEmpty());
        RecyclerView strip = screen.findViewById(R.id.relatedProductsRecycler);
        // The strip is measured and laid out at 1080x600 so it creates view holders; without a
        // layout pass findViewHolderForAdapterPosition returns null.
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 1080, 600);
        Product first = screen.getRelatedProducts().get(0);
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(first.getId(), opened.getStringExtra("productId"));

        // Only the list entity of the recommendation is stored: the screen shows it, not closes.
        try {
            // Built from the very intent the tap started, so this screen opens a product of which
            // only the list entity was stored.
            Theme3ProductDetailActivity recommended = Robolectric.buildActivity(Theme3ProductDetailActivity.class, opened).setup().get();
            assertFalse(recommended.isFinishing());
            assertEquals(first.getTitle(), recommended.getProductName().getText().toString());
            assertFalse(recommended.commonVariant == null);
        } finally {
            // Removes the linen shirt and the recommendation entities the screens stored, whether
            // or not the assertions passed.
            Realm.getDefaultInstance().executeTransaction(r -> {
                r.delete(Product.class);
                r.delete(ProductItem.class);
            });
        }
    }

    @Test
    public void favouriteTogglesAndShareSendsTitleAndLink() {
        Theme3ProductDetailActivity screen = openLinenShirt();
        // A tap marks the stored Product as favourite and adds its id to the "favoriteteList"
        // string set in preferences.
        screen.findViewById(R.id.favoriteLv).performClick();
        assertTrue(Realm.getDefaultInstance().where(Product.class).equalTo("id", "gid://shopify/Product/1001").findFirst().isFavorite());
        assertTrue(BelritoApplication.instance.preferences.getStringSet("favoriteteList", null).contains("gid://shopify/Product/1001"));

        // The list entity a product list leaves; without an image the share is plain text.
        ProductItem item = new ProductItem();
        item.setId("gid://shopify/Product/1001");
        item.setTitle("Linen shirt");
        item.setShareLink("https://belrito-test.myshopify.com/products/linen-shirt");
        Realm.getDefaultInstance().executeTransaction(r -> r.insertOrUpdate(item));
        screen.findViewById(R.id.share).performClick();
        // Sharing starts a chooser whose EXTRA_INTENT holds the send intent. Its text is the
        // title, a newline, then the share link.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Linen shirt\nhttps://belrito-test.myshopify.com/products/linen-shirt", send.getStringExtra(Intent.EXTRA_TEXT));

        // A second tap takes the favourite back; a shop sharing store URLs sends the store page.
        screen.findViewById(R.id.favoriteLv).performClick();
        assertFalse(Realm.getDefaultInstance().where(Product.class).equalTo("id", "gid://shopify/Product/1001").findFirst().isFavorite());
        assertFalse(BelritoApplication.instance.preferences.getStringSet("favoriteteList", null).contains("gid://shopify/Product/1001"));
        Realm.getDefaultInstance().executeTransaction(r -> {
            // findFirst needs a ShopEntity to be stored already; the test turns its store URL
            // sharing on.
            r.where(ShopEntity.class).findFirst().setStoreUrlSharing(true);
            // The unmanaged item is changed and written again in the same transaction, so the
            // stored row gains the store URL.
            item.setStoreUrl("https://belrito.test/products/linen-shirt");
            r.insertOrUpdate(item);
        });
        screen.findViewById(R.id.share).performClick();
        send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // With store URL sharing on, the store URL takes the share link's place in the text.
        assertEquals("Linen shirt\nhttps://belrito.test/products/linen-shirt", send.getStringExtra(Intent.EXTRA_TEXT));
        // Takes back the list entity and the favourites set this test stored.
        Realm.getDefaultInstance().executeTransaction(r -> r.delete(ProductItem.class));
        BelritoApplication.instance.preferences.edit().remove("favoriteteList").commit();
    }

    @Test
    public void aPhotoOpensTheViewerWhichHandsBackItsLastPosition() {
        Theme3ProductDetailActivity screen = openLinenShirt();
        // A detached FrameLayout serves as the container, so instantiateItem builds the page view
        // outside the pager's own layout.
        ViewGroup container = new FrameLayout(screen);
        View page = (View) screen.imagePager.getAdapter().instantiateItem(container, 1);
        page.performClick();
        // The viewer is started for a result, which is how it hands back the position it closes
        // on.
        ShadowActivity.IntentForResult opened = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CommonShowPhotoActivity.class.getName(), opened.intent.getComponent().getClassName());

        CommonShowPhotoActivity viewer = Robolectric.buildActivity(CommonShowPhotoActivity.class, opened.intent).setup().get();
        // The viewer gets every image of the product (two) and opens on the tapped one, index 1.
        assertEquals(2, viewer.photoPager.getAdapter().getCount());
        assertEquals(1, viewer.photoPager.getCurrentItem());
        viewer.findViewById(R.id.closeBtn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());

        // The pager is moved to 0 first, so the final check shows that the result, not the earlier
        // tap, brought it back to 1.
        screen.imagePager.setCurrentItem(0, false);
        shadowOf(screen).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(viewer).getResultIntent());
        // idleFor lets the delayed pager move that follows the result run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, screen.imagePager.getCurrentItem());
    }

    @Test
    public void videosOpenFullscreenFromTheirPositionOrInTheWebPlayer() {
        Product product = linenShirt();
        // The media list now reads: 0 and 1 images, 2 this video with its preview image, 3 an
        // external video without one.
        Media video = new Media("https://cdn.belrito.test/products/linen-shirt.mp4", "VIDEO", "https://cdn.belrito.test/products/linen-shirt-video.png");
        product.getMediaList().add(video);
        product.getMediaList().add(new Media("https://www.youtube.com/watch?v=linen", "EXTERNAL_VIDEO", null));
        Theme3ProductDetailActivity screen = open(product);
        ViewGroup container = new FrameLayout(screen);

        View videoPage = (View) screen.imagePager.getAdapter().instantiateItem(container, 2);
        PlayerView inline = videoPage.findViewById(R.id.video_player);
        // The inline player is moved to 12 s. The fullscreen activity reports the same position,
        // so the position travels with the intent.
        inline.getPlayer().seekTo(12_000);
        videoPage.findViewById(R.id.fullscreenBtn).performClick();
        Intent fullscreen = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoFullscreenActivity.class.getName(), fullscreen.getComponent().getClassName());
        VideoFullscreenActivity player = Robolectric.buildActivity(VideoFullscreenActivity.class, fullscreen).setup().get();
        assertEquals(video.getUrl(), player.media.getUrl());
        assertEquals(12_000, player.getPlayer().getCurrentPosition());
        // Moving to 20 s and closing puts 20000 under "media_position" in the result; 0 would be
        // read if the extra were missing.
        player.getPlayer().seekTo(20_000);
        player.findViewById(R.id.closeBtn).performClick();
        assertTrue(player.isFinishing());
        assertEquals(20_000, shadowOf(player).getResultIntent().getLongExtra("media_position", 0));

        View externalPage = (View) screen.imagePager.getAdapter().instantiateItem(container, 3);
        // Tapping an external video page starts a web activity that loads the video's URL as
        // given.
        externalPage.performClick();
        Intent external = shadowOf(screen).getNextStartedActivity();
        ExternalVideoActivity web = Robolectric.buildActivity(ExternalVideoActivity.class, external).setup().get();
        assertEquals("https://www.youtube.com/watch?v=linen", shadowOf(web.webView).getLastLoadedUrl());
        web.findViewById(R.id.backBtn).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void descriptionTabOpensTheTextOfTheProduct() {
        Product product = linenShirt();
        product.setDescription("<p>Pure linen, loose fit.</p>");
        Theme3ProductDetailActivity screen = open(product);
        ViewGroup tabs = screen.findViewById(R.id.product_info_tabs);
        // One row: the description tab, the only tab source this product and the blank theme
        // provide.
        assertEquals(1, tabs.getChildCount());
        tabs.getChildAt(0).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailTabDescriptionActivity.class.getName(), opened.getComponent().getClassName());

        DetailTabDescriptionActivity text = Robolectric.buildActivity(DetailTabDescriptionActivity.class, opened).setup().get();
        assertEquals(screen.getString(R.string.product_detail_description_title), text.titleTv.getText().toString());
        // The description HTML reaches the web view unchanged through loadDataWithBaseURL.
        assertEquals("<p>Pure linen, loose fit.</p>", shadowOf(text.webView).getLastLoadDataWithBaseURL().data);
        text.findViewById(R.id.backBtn).performClick();
        assertTrue(text.isFinishing());
    }

    @Test
    public void sizeChartOfAMatchingRuleOpensTheSizeGuide() {
        // Two charts, each with one TITLE CONTAINS rule that must all match. "Linen shirt"
        // contains "shirt" but not "hat", so only "Shirt sizes" applies and its URL is the one the
        // guide loads.
        BelritoApplication.instance.preferences.edit().putString("integrations", "{\"sizechart\":{\"active\":true,"
                + "\"sizeCharts\":[{\"title\":\"Hats\",\"url\":\"https://belrito.test/pages/hats\","
                + "\"rules\":[{\"column\":\"TITLE\",\"relation\":\"CONTAINS\",\"condition\":\"hat\"}],\"ruleMatch\":\"all\"},"
                + "{\"title\":\"Shirt sizes\",\"url\":\"https://belrito.test/pages/shirt-sizes\","
                + "\"rules\":[{\"column\":\"TITLE\",\"relation\":\"CONTAINS\",\"condition\":\"shirt\"}],\"ruleMatch\":\"all\"}]}}").commit();
        try {
            Theme3ProductDetailActivity screen = openLinenShirt();
            View sizeChart = screen.findViewById(R.id.sizeChartLy);
            assertEquals(View.VISIBLE, sizeChart.getVisibility());
            assertEquals("Shirt sizes", ((TextView) screen.findViewById(R.id.sizeChartTv)).getText().toString());
            sizeChart.performClick();
            Intent opened = shadowOf(screen).getNextStartedActivity();
            assertEquals(SizeGuideActivity.class.getName(), opened.getComponent().getClassName());

            SizeGuideActivity guide = Robolectric.buildActivity(SizeGuideActivity.class, opened).setup().get();
            assertEquals("https://belrito.test/pages/shirt-sizes", shadowOf(guide.webView).getLastLoadedUrl());
            guide.findViewById(R.id.backBtn).performClick();
            assertTrue(guide.isFinishing());
        } finally {
            BelritoApplication.instance.preferences.edit().remove("integrations").commit();
        }
    }

    @Test
    public void reviewSummaryShowsAndOpensTheReviews() throws Exception {
        // Reviews come from the backend stub: the API client is pointed at it and a token is
        // fetched from it before the review integration is switched on.
        BackendStub backend = BackendStub.start(BackendStub.DEFAULT_DATA);
        BelritoApplication.instance.apiClient.setBasePath(backend.url());
        BelritoApplication.instance.accessToken = CommonReviewListActivityTest.token(backend);
        BelritoApplication.instance.preferences.edit().putString("integrations", "{\"review\":{\"active\":true}}").commit();
        try {
            Theme3ProductDetailActivity screen = openLinenShirt();
            View summary = screen.findViewById(R.id.ratingBarLinearLayoutRB);
            // The summary becomes visible only after the reviews are fetched, so the test waits
            // for it.
            StorefrontRun.await(() -> summary.getVisibility() == View.VISIBLE);
            assertEquals("(3)", ((TextView) screen.findViewById(R.id.comment_number)).getText().toString());
            // The count "(3)" and a rating of about 4, within 0.05, come from the backend stub's
            // default data.
            assertEquals(4f, ((RatingBar) screen.findViewById(R.id.rating)).getRating(), 0.05f);
            summary.performClick();
            Intent reviews = shadowOf(screen).getNextStartedActivity();
            assertEquals(CommonReviewListActivity.class.getName(), reviews.getComponent().getClassName());
            assertEquals("gid://shopify/Product/1001", reviews.getStringExtra("productId"));
        } finally {
            BelritoApplication.instance.preferences.edit().remove("integrations").commit();
            BelritoApplication.instance.accessToken = null;
            // Restores the default base path and clears the token and integration before stopping
            // the backend, so other tests use the normal client.
            BelritoApplication.instance.apiClient.setBasePath(ApiClient.DEFAULT_BASE_PATH);
            backend.stop();
        }
    }

    @Test
    public void productsSeenBeforeShowAsRecentlyViewed() {
        // The application's recently viewed list starts empty, so its size afterwards counts only
        // the two products opened here.
        BelritoApplication.instance.setRecentlyViewedProducts(null);
        try {
            // Opening the linen shirt is the first view that gets recorded.
            openLinenShirt();
            Product chinos = new Product();
            chinos.setId("gid://shopify/Product/1002");
            chinos.setTitle("Chino trousers");
            // Chinos get empty tags and lists like linenShirt() provides, and a single variant, so
            // the screen has every list it reads.
            chinos.setTagsText("");
            chinos.setTags(new RealmList<>());
            chinos.setMediaList(new RealmList<>());
            chinos.setVariantTypes(new RealmList<>());
            RealmList<Variant> variants = new RealmList<>();
            variants.add(variant("gid://shopify/ProductVariant/1002001", 59.0, true, "30", "Beige"));
            chinos.setVariants(variants);
            Settings2 settings = new Settings2();
            // These settings replace the blank ones open() stored, so the second screen reads
            // recently viewed as enabled.
            settings.setRecentlyViewedEnabled(true);
            Realm.getDefaultInstance().executeTransaction(r -> {
                r.insertOrUpdate(settings);
                r.insertOrUpdate(chinos);
            });
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Theme3ProductDetailActivity.class)
                    .putExtra("productId", "gid://shopify/Product/1002");
            Theme3ProductDetailActivity screen = Robolectric.buildActivity(Theme3ProductDetailActivity.class, intent).setup().get();

            assertEquals(View.VISIBLE, screen.findViewById(R.id.recentlyViewedLy).getVisibility());
            RecyclerView strip = screen.findViewById(R.id.recentlyViewedRecycler);
            // The strip holds one product, the linen shirt, while the application's list holds
            // both; the product on screen is left out of its own strip.
            assertEquals(1, strip.getAdapter().getItemCount());
            assertEquals("Linen shirt", ((RecommendedProductsAdapter) strip.getAdapter()).products.get(0).getTitle());
            assertEquals(2, BelritoApplication.instance.getRecentlyViewedProducts().size());
        } finally {
            BelritoApplication.instance.setRecentlyViewedProducts(null);
            Realm.getDefaultInstance().executeTransaction(r -> r.delete(Product.class));
        }
    }

    @Test
    public void aProductWithoutAPriceIsFavouritedWithFirebaseOn() {
        BelritoApplication.instance.preferences.edit().putString("integrations", "{\"firebase\":{\"active\":true}}").commit();
        try {
            Product product = linenShirt();
            // The price is cleared to check that favouriting still works with this integration on
            // and no price to report.
            product.setPrice(null);
            Theme3ProductDetailActivity screen = open(product);
            screen.findViewById(R.id.favoriteLv).performClick();
            assertTrue(Realm.getDefaultInstance().where(Product.class).equalTo("id", "gid://shopify/Product/1001").findFirst().isFavorite());
        } finally {
            BelritoApplication.instance.preferences.edit().remove("integrations").remove("favoriteteList").commit();
        }
    }

    @Test
    public void aTabTagWithoutAHandleLeavesTheProductOpen() {
        Product product = linenShirt();
        // The tab tag has nothing after its colon.
        product.getTags().add("size__tab:");
        Theme3ProductDetailActivity screen = open(product);
        assertEquals("Linen shirt", screen.getProductName().getText().toString());
        // No tabs at all: no description is set, and the tag without a handle adds none, while the
        // product still shows.
        assertEquals(0, screen.getProductInfoTabs().getChildCount());
    }

    @Test
    public void aCustomisableProductOpensTheZakekeCustomiser() {
        BelritoApplication.instance.preferences.edit().putString("integrations",
                "{\"zakeke\":{\"active\":true,\"customizerUrl\":\"https://zakeke.test/customizer\"}}").commit();
        try {
            Product product = linenShirt();
            // The tag text marks the product as customisable, which shows the customise row.
            product.setTagsText("summer,linen,zakeke-product-tag");
            Theme3ProductDetailActivity screen = open(product);
            View customize = screen.findViewById(R.id.customizeLy);
            assertEquals(View.VISIBLE, customize.getVisibility());
            customize.performClick();
            ShadowActivity.IntentForResult opened = shadowOf(screen).getNextStartedActivityForResult();
            // The customiser is started for a result with request code 700.
            assertEquals(700, opened.requestCode);

            CustomizeProductDetailActivity customiser = Robolectric.buildActivity(CustomizeProductDetailActivity.class, opened.intent).setup().get();
            assertEquals("https://zakeke.test/customizer?productid=1001&quantity=1", shadowOf(customiser.webView).getLastLoadedUrl());
            customiser.findViewById(R.id.backBtn).performClick();
            assertTrue(customiser.isFinishing());
        } finally {
            BelritoApplication.instance.preferences.edit().remove("integrations").commit();
        }
    }
}
