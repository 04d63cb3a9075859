/*
 * Robolectric tests that drive each link entry point and check which activity is started and with
 * which extras. The entry points are the Branch init callback, the AppsFlyer deep-link callback,
 * the Facebook deferred app link, the manifest's browsable intent filter, the launchUrl extra on
 * both main screens, and ShowcaseUrlWebClient inside a showcase page. Tests whose outcome arrives
 * asynchronously start a StorefrontStub, poll with StorefrontRun.await, and stop the stub in
 * finally. tearDown clears the shared state the tests touch: the fake deferred link, the
 * remembered Facebook flag, the basket and the Settings2 rows.
 */
package analytics;

import static testsupport.WebRequests.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.activity.BranchActivity;
import com.belrito.base.activity.CommonCategoryActivity;
import com.belrito.base.activity.CommonShowcaseUrlActivity;
import com.belrito.base.activity.ScanActivity;
import com.belrito.theme3.activity.Theme3MainActivity;
import com.belrito.theme3.activity.Theme3MainTabbarActivity;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkResult;
import com.facebook.applinks.AppLinkData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import app.belrito.query.TaggedFunction;
import app.callbacks.BranchCallbackHandler;
import app.callbacks.DeferredLinkHandler;
import app.callbacks.ShowcaseUrlWebClient;
import app.shopify2.AppInitializer;
import io.branch.referral.BranchError;
import io.realm.Realm;
import model.Settings2;
import storefront.StorefrontStub;
import testsupport.StorefrontRun;
import testsupport.ViewTexts;

/**
 * Job 25: each kind of link opens its screen. A Branch link opens the launcher with the link's
 * path, the install's Facebook deferred link is opened once, and store links in a web page open the
 * product, collection, blog, article and (a variant's add to cart) basket screens, as the link the
 * app is opened with (launchUrl) does over the first screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @After
    public void tearDown() {
        // The deferred link is set through a static method, so it is reset to keep a later test's
        // fetch from receiving this one.
        AppLinkData.setDeferredLink(null);
        // Removing the flag lets the next test see the deferred link as not yet opened.
        BelritoApplication.instance.prefs.edit().remove("fb_deffered_deeplink").commit();
        BelritoApplication.instance.basketItems.clear();
        Realm.getDefaultInstance().executeTransaction(r -> r.where(Settings2.class).findAll().deleteAllFromRealm());
    }

    @Test
    public void branchLinkOpensTheLauncherWithItsPath() throws Exception {
        BranchActivity activity = Robolectric.buildActivity(BranchActivity.class).create().get();
        // Both keys are given; the assertions show that $deeplink_path, not $canonical_url,
        // becomes launchUrl and deepLinkUrl.
        JSONObject data = new JSONObject().put("$deeplink_path", "/products/linen-shirt")
                .put("$canonical_url", "https://belrito.test/products/linen-shirt");

        new BranchCallbackHandler(activity).onInitFinished(data, null);

        // getNextStartedActivity consumes the recorded intent, so each call returns the next one
        // or null.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/products/linen-shirt", next.getStringExtra("launchUrl"));
        assertEquals("/products/linen-shirt", BelritoApplication.instance.deepLinkUrl);
        // The Branch screen is expected to finish itself once it has handed the path on.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void branchErrorOpensNothing() {
        BranchActivity activity = Robolectric.buildActivity(BranchActivity.class).create().get();
        // With null data and an error, no intent is recorded and the activity stays open.
        new BranchCallbackHandler(activity).onInitFinished(null, new BranchError("offline", BranchError.ERR_BRANCH_NO_CONNECTIVITY));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void appsFlyerLinkOpensTheLauncherWithItsValue() throws Exception {
        String value = "https://belrito.test/products/linen-shirt";
        DeepLink link = DeepLink.values(new JSONObject().put("deep_link_value", value));
        try {
            new TaggedFunction(0).onDeepLinking(new DeepLinkResult(link, null));

            // No activity is built in this test, so the started intent is read from the
            // application's shadow.
            Intent next = shadowOf(BelritoApplication.instance).getNextStartedActivity();
            assertEquals(ScanActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(value, next.getStringExtra("launchUrl"));
            assertEquals(value, BelritoApplication.instance.deepLinkValue);
            // a launch with no link found opens nothing and keeps the value
            new TaggedFunction(0).onDeepLinking(new DeepLinkResult(null, DeepLinkResult.Error.TIMEOUT));
            assertNull(shadowOf(BelritoApplication.instance).getNextStartedActivity());
            assertEquals(value, BelritoApplication.instance.deepLinkValue);
        } finally {
            // deepLinkValue lives on the application instance, so it is reset even when an
            // assertion fails.
            BelritoApplication.instance.deepLinkValue = null;
        }
    }

    @Test
    public void facebookDeferredLinkIsOpenedAndRemembered() throws Exception {
        ScanActivity launcher = Robolectric.buildActivity(ScanActivity.class).create().get();
        AppInitializer host = launcher.initializer;
        // Set before the fetch so that the handler receives this link.
        AppLinkData.setDeferredLink(Uri.parse("https://belrito.test/collections/summer"));

        // This handler is given only the initializer; its other three arguments are null here.
        AppLinkData.fetchDeferredAppLinkData(launcher, "fb-app", new DeferredLinkHandler(host, null, null, null));

        // The remembered flag is polled because the fetch completes asynchronously; once it is
        // set, the ACTION_VIEW intent carrying the link as data is expected to have been started.
        StorefrontRun.await(() -> BelritoApplication.instance.prefs.getBoolean("fb_deffered_deeplink", false));
        Intent opened = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://belrito.test/collections/summer", opened.getDataString());
    }

    @Test
    public void aFacebookDeferredLinkNoScreenOpensStillLetsTheMenusLoad() throws Exception {
        ScanActivity launcher = Robolectric.buildActivity(ScanActivity.class).create().get();
        // With checkActivities(true), Robolectric throws for an intent that no activity resolves,
        // as the unknown scheme below would.
        shadowOf(BelritoApplication.instance).checkActivities(true);
        // A scheme with no matching activity, so no screen can open for it.
        AppLinkData.setDeferredLink(Uri.parse("belrito-unknown://promo"));
        io.swagger.client.model.InitialDataConfigDto data = StorefrontRun.initialData();
        Settings2 settings = new Settings2();
        Realm.getDefaultInstance().executeTransaction(r -> r.copyToRealmOrUpdate(settings));
        try {
            // This handler also gets the initial data and the settings; MenuItem rows appearing
            // show that loading went on after the link could not be opened.
            AppLinkData.fetchDeferredAppLinkData(launcher, "fb-app", new DeferredLinkHandler(launcher.initializer, data, data.g(), settings));

            StorefrontRun.await(() -> Realm.getDefaultInstance().where(model.MenuItem.class).count() > 0);
            assertTrue(BelritoApplication.instance.prefs.getBoolean("fb_deffered_deeplink", false));
        } finally {
            // Menu rows are deleted so they do not change what later tests' first screens open.
            Realm.getDefaultInstance().executeTransaction(r -> r.where(model.MenuItem.class).findAll().deleteAllFromRealm());
        }
    }

    @Test
    public void aShopLinkOpensTheBranchScreen() {
        PackageManager packages = BelritoApplication.instance.getPackageManager();
        // resolveActivity matches against the manifest's intent filters; the shop's myshopify.com
        // host with the BROWSABLE category resolves to BranchActivity.
        ResolveInfo shop = packages.resolveActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://belrito-test.myshopify.com/products/linen-shirt")).addCategory(Intent.CATEGORY_BROWSABLE), 0);
        assertEquals(BranchActivity.class.getName(), shop.activityInfo.name);
        // another site's link is not the app's
        assertNull(packages.resolveActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/products/linen-shirt"))
                .addCategory(Intent.CATEGORY_BROWSABLE), 0));
    }

    @Test
    public void aLaunchUrlOfAProductOpensItOverTheFirstScreen() throws Exception {
        // The stub serves the store data that the product lookup needs; stopping it in finally
        // keeps a failed assertion from leaving it running.
        StorefrontStub storefront = StorefrontRun.start();
        try {
            firstScreenState();
            Theme3MainActivity main = Robolectric.buildActivity(Theme3MainActivity.class,
                    new Intent().putExtra("launchUrl", "/products/linen-shirt")).setup().get();
            // peekNextStartedActivity checks without consuming, so the getNextStartedActivity that
            // follows still returns the intent.
            StorefrontRun.await(() -> shadowOf(main).peekNextStartedActivity() != null);
            Intent product = shadowOf(main).getNextStartedActivity();
            assertEquals(ShopUtils.getActivityClass("productDetail", true).getName(), product.getComponent().getClassName());
            // The expected productId is the stored id for the handle linen-shirt, the last segment
            // of the path.
            assertEquals(SessionManager.getProductByHandle(Realm.getDefaultInstance(), "linen-shirt").getId(),
                    product.getStringExtra("productId"));
            // The main screen stays open beneath the product screen.
            assertFalse(main.isFinishing());
        } finally {
            StorefrontRun.stop(storefront);
        }
    }

    @Test
    public void aLaunchUrlOfACollectionOpensItsListOverTheTabScreen() {
        firstScreenState();
        // A full shop URL works as launchUrl too; the intent is read with no await, so it is
        // started during setup.
        Theme3MainTabbarActivity main = Robolectric.buildActivity(Theme3MainTabbarActivity.class,
                new Intent().putExtra("launchUrl", "https://belrito-test.myshopify.com/collections/summer")).setup().get();
        Intent collection = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonCategoryActivity.class.getName(), collection.getComponent().getClassName());
        assertEquals("summer", collection.getStringExtra("categoryId"));
    }

    @Test
    public void productLinksInAPageOpenTheProductTheStoreKnows() throws Exception {
        StorefrontStub storefront = StorefrontRun.start();
        try {
            CommonShowcaseUrlActivity page = showcasePage();
            ShowcaseUrlWebClient client = new ShowcaseUrlWebClient(page);

            // Returning true means the web view does not load the store link itself.
            assertTrue(client.shouldOverrideUrlLoading(page.webView, request("https://belrito.test/products/linen-shirt")));
            StorefrontRun.await(() -> shadowOf(page).peekNextStartedActivity() != null);
            Intent product = shadowOf(page).getNextStartedActivity();
            assertEquals(ShopUtils.getActivityClass("productDetail", true).getName(), product.getComponent().getClassName());
            assertEquals(SessionManager.getProductByHandle(Realm.getDefaultInstance(), "linen-shirt").getId(),
                    product.getStringExtra("productId"));
            assertFalse(page.isFinishing());

            // a product the store does not know stays in the page, which loads the link itself
            String gone = "https://belrito.test/products/gone";
            assertTrue(client.shouldOverrideUrlLoading(page.webView, request(gone)));
            // Waiting until excludedUrls holds the URL makes sure the lookup has finished before
            // the test checks that the web view loaded it and nothing was started.
            StorefrontRun.await(() -> page.excludedUrls.contains(gone));
            assertEquals(gone, shadowOf(page.webView).getLastLoadedUrl());
            assertNull(shadowOf(page).getNextStartedActivity());
        } finally {
            StorefrontRun.stop(storefront);
        }
    }

    @Test
    public void storeLinksInAPageOpenTheirScreens() {
        CommonShowcaseUrlActivity page = showcasePage();
        ShowcaseUrlWebClient client = new ShowcaseUrlWebClient(page);

        // No storefront is started here; the collection, blog and article links open their screens
        // from the path alone, with no waiting.
        assertTrue(client.shouldOverrideUrlLoading(page.webView, request("https://belrito.test/collections/summer")));
        Intent collection = shadowOf(page).getNextStartedActivity();
        assertEquals(CommonCategoryActivity.class.getName(), collection.getComponent().getClassName());
        assertEquals("summer", collection.getStringExtra("categoryId"));

        assertTrue(client.shouldOverrideUrlLoading(page.webView, request("https://belrito.test/blogs/news")));
        Intent blog = shadowOf(page).getNextStartedActivity();
        assertEquals(ShopUtils.getActivityClass("blog", false).getName(), blog.getComponent().getClassName());
        assertEquals("news", blog.getStringExtra("blogId"));

        // Two segments after /blogs/ mean an article whose handle is the last segment, linen-care;
        // /blogs/news alone opens the blog.
        assertTrue(client.shouldOverrideUrlLoading(page.webView, request("https://belrito.test/blogs/news/linen-care")));
        Intent article = shadowOf(page).getNextStartedActivity();
        assertEquals(ShopUtils.getActivityClass("blogArticleDetail", false).getName(), article.getComponent().getClassName());
        assertEquals("linen-care", article.getStringExtra("articleId"));
    }

    @Test
    public void aVariantLinkAddsItToTheBasketAndOpensIt() throws Exception {
        StorefrontStub storefront = StorefrontRun.start();
        try {
            CommonShowcaseUrlActivity page = showcasePage();
            // Product 1001 and variant 1001002 are expected to end up in basketItems as
            // ProductVariant/1001002 with quantity 1, followed by the basket screen.
            new CommonShowcaseUrlActivity.ShowcaseListener(page).addToCart("1001", "1001002");
            StorefrontRun.await(() -> !BelritoApplication.instance.basketItems.isEmpty());
            assertEquals(Integer.valueOf(1), BelritoApplication.instance.basketItems.get("gid://shopify/ProductVariant/1001002"));
            Intent basket = shadowOf(page).getNextStartedActivity();
            assertEquals(ShopUtils.getActivityClass("basket", false).getName(), basket.getComponent().getClassName());
        } finally {
            StorefrontRun.stop(storefront);
        }
    }

    @Test
    public void aVariantOfAnUnknownProductEndsInAnErrorAfterThreeTries() throws Exception {
        StorefrontStub storefront = StorefrontRun.start();
        try {
            CommonShowcaseUrlActivity page = showcasePage();
            // Ids the stub does not know; the expected result is an error dialog, an empty basket
            // and no new screen.
            new CommonShowcaseUrlActivity.ShowcaseListener(page).addToCart("9999", "9999001");
            String error = page.getString(R.string.ann_error_has_occured);
            // The dialog is matched by its text, so a dialog with any other message does not end
            // the wait.
            StorefrontRun.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ViewTexts.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(error));
            assertTrue(BelritoApplication.instance.basketItems.isEmpty());
            assertNull(shadowOf(page).getNextStartedActivity());
        } finally {
            StorefrontRun.stop(storefront);
        }
    }

    /** A showcase page whose store links go to native screens (fromWebToNative). */
    private static CommonShowcaseUrlActivity showcasePage() {
        // Settings are stored before the activity is built, so its setup finds them.
        storeSettings();
        return Robolectric.buildActivity(CommonShowcaseUrlActivity.class,
                new Intent().putExtra("url", "https://belrito.test/pages/about").putExtra("fromWebToNative", true))
                .setup().get();
    }

    private static void storeSettings() {
        Realm.getDefaultInstance().executeTransaction(r -> r.copyToRealmOrUpdate(new Settings2()));
    }

    /** Settings and no menu (rows other tests leave would open pages of their own). */
    private static void firstScreenState() {
        storeSettings();
        Realm.getDefaultInstance().executeTransaction(r -> r.where(model.MenuItem.class).findAll().deleteAllFromRealm());
    }
}
