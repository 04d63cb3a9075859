/*
 * Loads a footer page from a FooterElement stored in Realm and checks that the page's WebView gets
 * the stored HTML, with the footer's link as its base URL. ScanActivity only hosts the fragment;
 * the fragment finds the footer through the "footerId" argument. The web client's start and finish
 * callbacks are then called by hand, and after each one the main looper is idled so that the
 * progress view's visibility can be checked.
 */
package app.engage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.belrito.base.activity.ScanActivity;
import com.belrito.base.fragment.CommonFooterDetailFragment;

import io.realm.Realm;
import model.FooterElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * A footer link's page (job 12): the stored footer's HTML loads in the page, and the page's web
 * client shows the progress while a page loads and hides it when the page is done.
 */
@RunWith(RobolectricTestRunner.class)
public class FooterPageTest {

    @Test
    public void theFooterBodyLoadsAndProgressFollowsThePage() {
        FooterElement footer = new FooterElement();
        footer.setId("f1");
        footer.setTitle("Shipping");
        footer.setBodyHtml("<h1>Shipping</h1><p>Two days.</p>");
        footer.setLink("https://belrito-test.myshopify.com/pages/shipping");
        // The fragment reads the footer by id "f1", so this row must be in the default Realm
        // before the fragment is added.
        Realm.getDefaultInstance().executeTransaction(r -> r.copyToRealmOrUpdate(footer));

        ScanActivity host = Robolectric.buildActivity(ScanActivity.class).setup().get();
        CommonFooterDetailFragment fragment = new CommonFooterDetailFragment();
        Bundle args = new Bundle();
        args.putString("footerId", "f1");
        fragment.setArguments(args);
        // commitNow runs the fragment through its view creation at once, so webView and
        // progressView exist on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // The HTML goes through loadDataWithBaseURL with the footer link as base, so relative
        // links in the body resolve against that page.
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(fragment.webView).getLastLoadDataWithBaseURL();
        assertEquals("https://belrito-test.myshopify.com/pages/shipping", loaded.baseUrl);
        assertEquals("<h1>Shipping</h1><p>Two days.</p>", loaded.data);

        // Robolectric's WebView loads nothing by itself, so the client's callbacks are invoked
        // directly; idling the main looper lets any visibility change they post take effect.
        shadowOf(fragment.webView).getWebViewClient().onPageStarted(fragment.webView, loaded.baseUrl, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, fragment.progressView.getVisibility());
        shadowOf(fragment.webView).getWebViewClient().onPageFinished(fragment.webView, loaded.baseUrl);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, fragment.progressView.getVisibility());
    }
}
