/*
 * Checks ArticleOpenCallback. On success with an article id it dismisses the waiting dialog and
 * starts BlogArticleDetailActivity, which then shows the stored article's title, author and HTML
 * body. On failure it only dismisses the dialog. ScanActivity serves as the host activity that
 * shows the dialog and starts the article screen.
 */
package app.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.belrito.R;
import com.belrito.base.activity.BlogArticleDetailActivity;
import com.belrito.base.activity.ScanActivity;

import analytics.ArticleOpenCallback;
import io.realm.Realm;
import model.ArticleModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * Opening a blog article (job 11): the article lookup's answer closes the wait dialog and starts
 * the article screen, which shows the stored article; a failed lookup only closes the dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class BlogArticleTest {

    @Test
    public void aFoundArticleOpensAndShowsTitleAuthorAndBody() {
        ArticleModel article = new ArticleModel();
        article.setId("gid://shopify/Article/1");
        article.setTitle("Summer care");
        article.authorName = "Ann";
        article.setContent("<p>Water daily.</p>");
        article.setUrl("https://belrito-test.myshopify.com/blogs/news/summer-care");
        // The article is stored first because the callback receives only its id.
        Realm.getDefaultInstance().executeTransaction(r -> r.copyToRealmOrUpdate(article));
        ScanActivity host = Robolectric.buildActivity(ScanActivity.class).setup().get();
        AlertDialog dialog = new AlertDialog.Builder(host).create();
        dialog.show();

        // The result data is a one-element array that holds the article id.
        new ArticleOpenCallback(dialog, host, false).onResult(true, new Object[]{"gid://shopify/Article/1"});
        // Idling the main looper runs any work queued on it before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(BlogArticleDetailActivity.class.getName(), opened.getComponent().getClassName());
        BlogArticleDetailActivity screen = Robolectric.buildActivity(BlogArticleDetailActivity.class, opened).setup().get();
        assertEquals("Summer care", ((TextView) screen.findViewById(R.id.articleTitle)).getText().toString());
        assertEquals("Ann", ((TextView) screen.findViewById(R.id.articleAuthor)).getText().toString());
        // The body is loaded through loadDataWithBaseURL with the article's page as base URL, so
        // relative links in the HTML resolve against that page.
        ShadowWebView.LoadDataWithBaseURL body = shadowOf((WebView) screen.findViewById(R.id.articleContent)).getLastLoadDataWithBaseURL();
        assertEquals("<p>Water daily.</p>", body.data);
        assertEquals("https://belrito-test.myshopify.com/blogs/news/summer-care", body.baseUrl);
    }

    @Test
    public void aFailedLookupOnlyClosesTheDialog() {
        ScanActivity host = Robolectric.buildActivity(ScanActivity.class).setup().get();
        AlertDialog dialog = new AlertDialog.Builder(host).create();
        dialog.show();

        // A failed lookup passes false with null data.
        new ArticleOpenCallback(dialog, host, false).onResult(false, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        // A null here means the host started no activity at all.
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
