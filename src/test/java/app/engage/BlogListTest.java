/*
 * Tests the blog list screen against a stub storefront. Articles arrive newest first, a tap opens
 * one, the article's buttons open the browser and the basket or go back, and scrolling to the end
 * loads the next page exactly once. The paging test writes a copy of the default store data with
 * ten older articles added, so the blog spans two pages of ten.
 */
package app.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belrito.R;
import com.belrito.base.activity.BlogArticleDetailActivity;
import com.belrito.base.activity.CommonBlogActivity;
import com.belrito.base.fragment.CommonBlogFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import analytics.ShopUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import storefront.StorefrontStub;
import testsupport.StorefrontRun;

/**
 * The blog screen (job 11): the blog's articles come from the Storefront stand-in newest first,
 * ten a page, the next page loads when the list is scrolled to its end, and a tap opens the article,
 * whose buttons open its store page, the basket and go back.
 */
@RunWith(RobolectricTestRunner.class)
public class BlogListTest {
    /**
     * Each test starts its own storefront because the paging test needs custom data; tearDown
     * stops whichever one ran.
     */
    private StorefrontStub storefront;

    @After
    public void tearDown() {
        StorefrontRun.stop(storefront);
    }

    /**
     * Opens the blog screen with its id and name extras, checks the title and returns the list
     * fragment held in fragmentContainer.
     */
    private CommonBlogFragment open() {
        Intent intent = new Intent().putExtra("blogId", "gid://shopify/Blog/3001").putExtra("blogName", "News");
        CommonBlogActivity screen = Robolectric.buildActivity(CommonBlogActivity.class, intent).setup().get();
        assertEquals("News", ((TextView) screen.findViewById(R.id.titleView)).getText().toString());
        return (CommonBlogFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /**
     * Measures and lays out the list at a fixed 1080 by 600 so that the visible rows are bound to
     * view holders.
     */
    private static View layout(CommonBlogFragment blog) {
        blog.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        blog.recyclerView.layout(0, 0, 1080, 600);
        return blog.recyclerView;
    }

    @Test
    public void theArticlesListNewestFirstAndOneOpens() throws Exception {
        storefront = StorefrontRun.start();
        CommonBlogFragment blog = open();
        // The default data holds two articles for this blog, so the test waits until both have
        // loaded.
        StorefrontRun.await(() -> blog.blogs.size() == 2);
        assertEquals("Caring for linen", blog.blogs.get(0).getTitle());
        assertEquals(View.GONE, blog.emptyView.getVisibility());
        // Either flag shows that no further page exists; the assertion accepts whichever one the
        // fragment sets.
        assertTrue(blog.isLastPage || Boolean.FALSE.equals(blog.hasMore));

        layout(blog);
        // Position 1 is the older of the two articles, because the list is newest first.
        View row = blog.recyclerView.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Summer is here", ((TextView) row.findViewById(R.id.articleTitle)).getText().toString());
        row.performClick();
        Intent opened = shadowOf(blog.requireActivity()).getNextStartedActivity();
        assertEquals(BlogArticleDetailActivity.class.getName(), opened.getComponent().getClassName());
        BlogArticleDetailActivity article = Robolectric.buildActivity(BlogArticleDetailActivity.class, opened).setup().get();
        assertEquals("Summer is here", ((TextView) article.findViewById(R.id.articleTitle)).getText().toString());
        assertEquals("Jane Doe", ((TextView) article.findViewById(R.id.articleAuthor)).getText().toString());

        // The article's buttons: its store page in the browser, the basket, back; the blog's back closes it.
        article.findViewById(R.id.browserButton).performClick();
        Intent browser = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://belrito-test.myshopify.com/blogs/news/summer-is-here", browser.getDataString());
        article.findViewById(R.id.basketButton).performClick();
        assertEquals(ShopUtils.getActivityClass("basket", false).getName(),
                shadowOf(article).getNextStartedActivity().getComponent().getClassName());
        article.findViewById(R.id.backButton).performClick();
        assertTrue(article.isFinishing());
        // The blog screen's own back button closes the blog screen.
        blog.requireActivity().findViewById(R.id.backButton).performClick();
        assertTrue(blog.requireActivity().isFinishing());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOnce() throws Exception {
        // Reads the default store data as JSON and appends ten older articles to the first blog.
        JsonObject store = JsonParser.parseString(new String(Files.readAllBytes(StorefrontStub.DEFAULT_DATA.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray articles = store.getAsJsonArray("blogs").get(0).getAsJsonObject().getAsJsonArray("articles");
        for (int i = 10; i < 20; i++) {
            JsonObject article = new JsonObject();
            // Ids, handles, titles and dates are built from i, so i = 10 gives Old 10 and the
            // dates rise with i, which makes Old 19 the newest article added.
            article.addProperty("id", "gid://shopify/Article/39" + i);
            article.addProperty("handle", "old-" + i);
            article.addProperty("title", "Old " + i);
            article.addProperty("contentHtml", "<p>Old</p>");
            article.addProperty("publishedAt", "2023-01-" + i + "T08:00:00Z");
            articles.add(article);
        }
        // A temporary file holds the enlarged data and is deleted when the JVM exits.
        File data = File.createTempFile("store", ".json");
        data.deleteOnExit();
        Files.write(data.toPath(), store.toString().getBytes(StandardCharsets.UTF_8));
        storefront = StorefrontRun.start(data);

        CommonBlogFragment blog = open();
        // The first page holds ten of the twelve articles: the two default ones, then Old 19 down
        // to Old 12.
        StorefrontRun.await(() -> blog.blogs.size() == 10);
        assertTrue(blog.hasMore);
        assertEquals("Old 19", blog.blogs.get(2).getTitle());

        layout(blog);
        // Scrolling to position 9, the last loaded row, and laying out again is what asks the
        // fragment for the next page.
        blog.recyclerView.scrollToPosition(9);
        layout(blog);
        // The second page adds Old 11 and Old 10. After it, hasMore is false and the adapter holds
        // twelve items, so the list was not loaded a third time.
        StorefrontRun.await(() -> blog.blogs.size() == 12);
        assertEquals("Old 10", blog.blogs.get(11).getTitle());
        assertFalse(blog.hasMore);
        assertEquals(12, blog.recyclerView.getAdapter().getItemCount());
    }
}
