/*
 * Opens the app's web-page screens and fragments under Robolectric and checks what they load and
 * how they handle links and permission requests. Each test first writes the settings to Realm,
 * with the in-app link handling flag set as needed. It then drives the WebViewClient or
 * WebChromeClient callbacks by hand and reads the started intents, view visibility and loaded URL
 * or data from the shadows. Where a screen must look a handle up, a storefront stub is started and
 * the test polls until the screen hands over to its replacement. The teardown deletes the
 * settings, and tests that also store the shop or pages delete those themselves.
 */
package app.engage;

import static testsupport.WebRequests.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belrito.R;
import com.belrito.base.activity.BlogArticleDetailActivity;
import com.belrito.base.activity.CommonBlogActivity;
import com.belrito.base.activity.CommonCategoryActivity;
import com.belrito.base.activity.CommonPolicyInfoActivity;
import com.belrito.base.activity.CommonShowcaseUrlActivity;
import com.belrito.base.activity.ScanActivity;
import com.belrito.base.fragment.CommonPageFragment;
import com.belrito.base.fragment.CommonUrlFragment;
import com.google.gson.JsonParser;


import analytics.ProductMapper;
import analytics.SessionManager;
import api.PageFetcher;
import io.realm.Realm;
import io.swagger.client.model.InitialDataConfigDto;
import model.PageItem;
import model.Settings2;
import model.ShopEntity;
import storefront.StorefrontStub;
import testsupport.Mapped;
import testsupport.StorefrontRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * The in-app web pages (job 12): each screen loads its page, and with in-app routing on, store
 * links open the app's own screens instead of loading in the page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @After
    public void tearDown() {
        // Only the settings are deleted here; tests that also store a shop or page rows clear
        // those in their own finally blocks.
        Realm.getDefaultInstance().executeTransaction(r -> r.delete(Settings2.class));
    }

    /** The settings set-up stores, with the back end's in-app link handling ({@code webToNativeEnabled}). */
    private static void storeSettings(boolean webToNative) {
        // The test builds on the usual mapped settings and changes only the in-app link handling
        // flag.
        Settings2 settings = Mapped.settings();
        settings.setWebToNativeEnabled(webToNative);
        Realm.getDefaultInstance().executeTransaction(r -> {
            // Existing settings are deleted before copying, so exactly one settings row is left
            // for the screen to read.
            r.delete(Settings2.class);
            r.copyToRealm(settings);
        });
    }

    @Test
    public void theShowcasePageLoadsSwallowsCartPostsAndLetsOtherAppsLinksLeave() throws Exception {
        storeSettings(false);
        // With fromWebToNative set, the screen has been opened from an in-app link.
        Intent intent = new Intent().putExtra("url", "https://belrito-test.myshopify.com/pages/about")
                .putExtra("title", "About").putExtra("fromWebToNative", true);
        CommonShowcaseUrlActivity screen = Robolectric.buildActivity(CommonShowcaseUrlActivity.class, intent).setup().get();
        // The screen loads the URL from its intent as soon as it is set up.
        assertEquals("https://belrito-test.myshopify.com/pages/about", shadowOf(screen.webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(screen.webView).getWebViewClient();
        // An "add to cart" form post is swallowed.
        assertTrue(client.shouldOverrideUrlLoading(screen.webView, request("https://belrito-test.myshopify.com/cart/add")));
        // The swallowed post opens no other screen either.
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Other apps' links leave the app.
        assertTrue(client.shouldOverrideUrlLoading(screen.webView, request("tel:+15550100")));
        // The tel: link is passed to the system with ACTION_VIEW, so another app handles it.
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void anArticleLinkOpensTheArticleAndClosesTheShowcasePage() throws Exception {
        storeSettings(false);
        StorefrontStub storefront = StorefrontRun.start();
        try {
            Intent intent = new Intent().putExtra("url", "https://belrito-test.myshopify.com/pages/about")
                    .putExtra("fromWebToNative", true);
            // Routing is off here, but article links are still taken out of the page.
            CommonShowcaseUrlActivity screen = Robolectric.buildActivity(CommonShowcaseUrlActivity.class, intent).setup().get();
            // The article link is reported as a page start; the screen then starts the article
            // screen and closes itself.
            shadowOf(screen.webView).getWebViewClient().onPageStarted(screen.webView,
                    "https://belrito-test.myshopify.com/blogs/news/caring-for-linen", null);
            Intent byHandle = shadowOf(screen).getNextStartedActivity();
            assertTrue(screen.isFinishing());

            // The article screen looks the handle up and hands over to the article under its id.
            BlogArticleDetailActivity lookup = Robolectric.buildActivity(BlogArticleDetailActivity.class, byHandle).setup().get();
            Intent[] article = new Intent[1];
            // The intent is kept in a one-element array because a lambda cannot assign to a local
            // variable. The lookup queries the storefront stub, so the test polls for the intent.
            StorefrontRun.await(() -> (article[0] = shadowOf(lookup).getNextStartedActivity()) != null);
            assertEquals(BlogArticleDetailActivity.class.getName(), article[0].getComponent().getClassName());
            assertEquals("gid://shopify/Article/3102", article[0].getStringExtra("articleId"));
            assertTrue(lookup.isFinishing());
            // The article screen is opened with the resolved intent, and its title comes from the
            // storefront data.
            BlogArticleDetailActivity shown = Robolectric.buildActivity(BlogArticleDetailActivity.class, article[0]).setup().get();
            assertEquals("Caring for linen", ((android.widget.TextView) shown.findViewById(R.id.articleTitle)).getText().toString());

            // An article the blog does not hold: the lookup screen closes instead of staying empty.
            BlogArticleDetailActivity missing = Robolectric.buildActivity(BlogArticleDetailActivity.class,
                    new Intent(byHandle).putExtra("articleId", "no-such-article")).setup().get();
            // The test polls because the lookup finds out that the article is missing only after
            // the storefront answers.
            StorefrontRun.await(missing::isFinishing);
        } finally {
            StorefrontRun.stop(storefront);
        }
    }

    @Test
    public void onlyTheStoresOwnPagesGetCameraAccess() throws Exception {
        storeSettings(false);
        // The shop from the storefront's initial data is saved, so the screen can compare request
        // origins with the store's own addresses.
        InitialDataConfigDto data = StorefrontRun.initialData();
        SessionManager.saveShop(ProductMapper.toShop(data.f(), data.a().e()), Realm.getDefaultInstance());
        try {
            Intent intent = new Intent().putExtra("url", "https://belrito-test.myshopify.com/pages/about");
            CommonShowcaseUrlActivity screen = Robolectric.buildActivity(CommonShowcaseUrlActivity.class, intent).setup().get();
            // Four origins are tried: the store over https, a second https store address, the
            // store over plain http, and a site unrelated to the store.
            CameraRequest store = new CameraRequest("https://belrito-test.myshopify.com");
            CameraRequest storeSite = new CameraRequest("https://belrito.test");
            CameraRequest plain = new CameraRequest("http://belrito-test.myshopify.com");
            CameraRequest other = new CameraRequest("https://ads.example");
            for (CameraRequest request : new CameraRequest[]{store, storeSite, plain, other}) {
                shadowOf(screen.webView).getWebChromeClient().onPermissionRequest(request);
            }
            // Draining the main looper runs any answers posted there before the fields are read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("granted", store.answer);
            assertEquals("granted", storeSite.answer);
            // The same store host over http is denied, so both the scheme and the host must match.
            assertEquals("denied", plain.answer);
            assertEquals("denied", other.answer);
        } finally {
            // The saved shop is deleted in finally, because the teardown clears only the settings.
            Realm.getDefaultInstance().executeTransaction(r -> r.delete(ShopEntity.class));
        }
    }

    /** A page's request for the camera, as the web view hands it on; it keeps the answer. */
    private static final class CameraRequest extends PermissionRequest {
        private final Uri origin;
        /**
         * The answer stays null until the chrome client calls grant or deny.
         */
        String answer;

        CameraRequest(String origin) {
            this.origin = Uri.parse(origin);
        }

        @Override
        public Uri getOrigin() {
            return origin;
        }

        @Override
        public String[] getResources() {
            // The request asks only for video capture, which is the camera permission.
            return new String[]{RESOURCE_VIDEO_CAPTURE};
        }

        @Override
        public void grant(String[] resources) {
            answer = "granted";
        }

        @Override
        public void deny() {
            answer = "denied";
        }
    }

    @Test
    public void aGuestOnTheShowcasePageStaysInThePage() {
        storeSettings(false);
        Intent intent = new Intent().putExtra("url", "https://belrito-test.myshopify.com/pages/about");
        CommonShowcaseUrlActivity screen = Robolectric.buildActivity(CommonShowcaseUrlActivity.class, intent).setup().get();
        WebViewClient client = shadowOf(screen.webView).getWebViewClient();

        // A false return leaves the product page to load inside the web view, because routing is
        // off.
        assertFalse(client.shouldOverrideUrlLoading(screen.webView,
                request("https://belrito-test.myshopify.com/products/linen-shirt")));
        client.onPageStarted(screen.webView, "https://belrito-test.myshopify.com/products/linen-shirt", null);
        // With routing off, a page start for a product opens no app screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The progress bar is shown while the page loads and hidden again once onPageFinished
        // runs.
        assertEquals(View.VISIBLE, screen.progressBar.getVisibility());
        client.onPageFinished(screen.webView, "https://belrito-test.myshopify.com/products/linen-shirt");
        assertEquals(View.GONE, screen.progressBar.getVisibility());
    }

    @Test
    public void theUrlPageRoutesCollectionsAndBlogsWhenLinkHandlingIsOn() throws Exception {
        storeSettings(true);
        ScanActivity host = Robolectric.buildActivity(ScanActivity.class).setup().get();
        CommonUrlFragment page = CommonUrlFragment.newInstance("https://belrito-test.myshopify.com/pages/lookbook");
        // commitNow adds the fragment synchronously, so its web view exists and has already loaded
        // on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertEquals("https://belrito-test.myshopify.com/pages/lookbook", shadowOf(page.webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(page.webView).getWebViewClient();

        // With routing on, a collection URL opens the category screen and passes the handle summer
        // as categoryId.
        client.onPageStarted(page.webView, "https://belrito-test.myshopify.com/collections/summer", null);
        Intent collection = shadowOf(host).getNextStartedActivity();
        assertEquals(CommonCategoryActivity.class.getName(), collection.getComponent().getClassName());
        assertEquals("summer", collection.getStringExtra("categoryId"));

        // A blog link names the blog by handle: the blog screen looks it up and reopens under its id.
        StorefrontStub storefront = StorefrontRun.start();
        try {
            // A true return means the app took the link instead of the web view.
            assertTrue(client.shouldOverrideUrlLoading(page.webView,
                    request("https://belrito-test.myshopify.com/blogs/news")));
            Intent byHandle = shadowOf(host).getNextStartedActivity();
            // Before the lookup, blogId holds the handle "news", not an id.
            assertEquals("news", byHandle.getStringExtra("blogId"));
            CommonBlogActivity lookup = Robolectric.buildActivity(CommonBlogActivity.class, byHandle).setup().get();
            Intent[] blog = new Intent[1];
            StorefrontRun.await(() -> (blog[0] = shadowOf(lookup).getNextStartedActivity()) != null);
            assertEquals(CommonBlogActivity.class.getName(), blog[0].getComponent().getClassName());
            assertEquals("gid://shopify/Blog/3001", blog[0].getStringExtra("blogId"));
            assertEquals("News", blog[0].getStringExtra("blogName"));
            assertTrue(lookup.isFinishing());
        } finally {
            StorefrontRun.stop(storefront);
        }
        // A plain page loads in the page.
        assertFalse(client.shouldOverrideUrlLoading(page.webView,
                request("https://belrito-test.myshopify.com/pages/faq")));
    }

    @Test
    public void aStoredPageShowsItsBodyAgainstTheShop() throws Exception {
        // Page rows are deleted first, so only the page stored below can be found.
        Realm.getDefaultInstance().executeTransaction(r -> r.delete(PageItem.class));
        InitialDataConfigDto data = StorefrontRun.initialData();
        SessionManager.saveShop(ProductMapper.toShop(data.f(), data.a().e()), Realm.getDefaultInstance());
        // The page as the page fetch stores the Storefront's answer.
        PageFetcher.store(JsonParser.parseString("{id:'gid://shopify/Page/1',handle:'about',title:'About',"
                + "body:'We make shirts.\\nSince 2010.'}").getAsJsonObject());
        try {
            ScanActivity host = Robolectric.buildActivity(ScanActivity.class).setup().get();
            CommonPageFragment page = new CommonPageFragment();
            android.os.Bundle args = new android.os.Bundle();
            // The fragment is given the page's handle, about, rather than its id.
            args.putString("pageId", "about");
            page.setArguments(args);
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

            ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(page.webView).getLastLoadDataWithBaseURL();
            // The body is loaded with the shop's own address as base URL, so relative links in it
            // resolve against the store.
            assertEquals("https://belrito-test.myshopify.com", loaded.baseUrl);
            assertTrue(loaded.data.contains("We make shirts.<br/>Since 2010."));
        } finally {
            Realm.getDefaultInstance().executeTransaction(r -> {
                r.delete(PageItem.class);
                r.delete(ShopEntity.class);
            });
        }
    }

    @Test
    public void aPolicyLoadsItsBodyOrItsStorePage() {
        Intent withBody = new Intent().putExtra("title", "Refunds").putExtra("body", "<p>30 days</p>")
                .putExtra("url", "https://belrito-test.myshopify.com/policies/refund-policy");
        // When the intent has both a body and a url, the body is what gets loaded.
        CommonPolicyInfoActivity screen = Robolectric.buildActivity(CommonPolicyInfoActivity.class, withBody).setup().get();
        WebView web = screen.findViewById(R.id.webView);
        assertEquals("<p>30 days</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);

        Intent withUrl = new Intent().putExtra("title", "Terms")
                .putExtra("url", "https://belrito-test.myshopify.com/policies/terms-of-service");
        // With no body, the policy screen falls back to loading the store's policy page from its
        // URL.
        screen = Robolectric.buildActivity(CommonPolicyInfoActivity.class, withUrl).setup().get();
        web = screen.findViewById(R.id.webView);
        assertEquals("https://belrito-test.myshopify.com/policies/terms-of-service", shadowOf(web).getLastLoadedUrl());
        // The store page stays hidden while it loads.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://belrito-test.myshopify.com/policies/terms-of-service", null);
        // Content stays INVISIBLE after the page starts loading; this assertion covers only that
        // state.
        assertEquals(View.INVISIBLE, screen.contentView.getVisibility());
    }
}
