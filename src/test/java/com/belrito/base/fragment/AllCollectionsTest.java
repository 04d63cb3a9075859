/*
 * Tests the collection list fragments (layouts 2, 3 and 4, and the sub level) against a stub
 * storefront that setUp starts and tearDown stops. Each test hosts a fragment in a ScanActivity
 * and often sets a pageSize of 2, so the stub's three collections arrive as a page of two and then
 * a last page of one. It waits with StorefrontRun.await until the adapter holds the expected
 * count, calls a scroll listener's onScrolled directly to ask for the next page, and checks the
 * last-page flag and the loading views. Some tests then click a row and read the intent the host
 * was asked to start.
 */
package com.belrito.base.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.belrito.base.activity.CommonCategoryActivity;
import com.belrito.base.activity.ScanActivity;

import analytics.SessionManager;
import app.listeners.AllCollectionType2ScrollListener;
import app.listeners.CollectionType2ScrollListener;
import app.listeners.CollectionType3ScrollListener;
import io.realm.Realm;
import io.realm.RealmList;
import model.MenuItem;
import storefront.StorefrontStub;
import testsupport.StorefrontRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The "all collections" screen (job 6): it pages through the test store's collections as the
 * list scrolls to its end, stores them, and a collection opens its products.
 */
@RunWith(RobolectricTestRunner.class)
public class AllCollectionsTest {
    /**
     * The running stub for one test, kept so tearDown can hand the same instance back to
     * StorefrontRun.stop.
     */
    private StorefrontStub storefront;

    @Before
    public void setUp() throws Exception {
        // The stub must be up before any fragment is committed, because loading begins as soon as
        // the fragment is added.
        storefront = StorefrontRun.start();
    }

    @After
    public void tearDown() {
        // Main screens of other tests still listen for menu reloads: take back the menu entry stored here.
        Realm.getDefaultInstance().executeTransaction(r -> r.delete(MenuItem.class));
        // Stopped only after the Realm cleanup, in the reverse order of setup.
        StorefrontRun.stop(storefront);
    }

    @Test
    public void collectionsPageInAndOneOpensItsProducts() throws Exception {
        // setup() drives the activity through create, start and resume, so its fragment manager
        // can accept a commit.
        ScanActivity host = Robolectric.buildActivity(ScanActivity.class).setup().get();
        AllCollectionType2Fragment fragment = new AllCollectionType2Fragment();
        // Set before the commit, because the first request goes out when the fragment is added:
        // with three collections, a page size of 2 gives 2 items and then 1, which is why the
        // waits below go from 2 to 3.
        fragment.pageSize = 2;
        // commitNow runs the transaction at once, so the fragment's views exist for the lines that
        // follow.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // The fetch finishes asynchronously, so the count is polled rather than read once.
        StorefrontRun.await(() -> fragment.adapter.getItemCount() == 2);
        // Only 2 of the 3 collections are loaded, so the adapter must still expect more.
        assertFalse(fragment.adapter.isLastPage);
        assertEquals("Summer", fragment.adapter.items.get(0).getName());

        // Calling onScrolled with a downward dy of 10 stands in for a real scroll and should make
        // the listener request the next page.
        new AllCollectionType2ScrollListener(fragment).onScrolled(fragment.recyclerView, 0, 10);
        // Checked before any wait, so the footer has to appear at the moment the next page is
        // requested, not when it arrives.
        assertEquals(View.VISIBLE, fragment.loadMoreLayout.getVisibility());
        StorefrontRun.await(() -> fragment.adapter.getItemCount() == 3);
        assertTrue(fragment.adapter.isLastPage);
        assertEquals(View.GONE, fragment.loadMoreLayout.getVisibility());
        assertEquals("Accessories", fragment.adapter.items.get(2).getName());
        String id = fragment.adapter.items.get(2).getId();
        // The loaded collection must also be stored in the default Realm, where it is found again
        // by the same id.
        assertEquals("Accessories", SessionManager.findCategory(Realm.getDefaultInstance(), id).getName());

        // Nothing lays out the RecyclerView here, so it is measured and laid out in a 1000 by 2000
        // box to create view holders; without this, findViewHolderForAdapterPosition(2) would
        // return null.
        fragment.recyclerView.measure(0, 0);
        fragment.recyclerView.layout(0, 0, 1000, 2000);
        fragment.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The shadow records the started intent instead of launching the activity, so it can be
        // inspected here.
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(CommonCategoryActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(id, opened.getStringExtra("categoryId"));
    }

    /** The sub level pages through the collections the menu entry's children open, by id. */
    @Test
    public void aMenuEntrysChildCollectionsPageIn() throws Exception {
        // Parent menu entry "m1" with three children, listed as 2003, 2001, 2002, each pointing at
        // a collection global id through its menuId.
        MenuItem parent = new MenuItem();
        parent.setId("m1");
        RealmList<MenuItem> children = new RealmList<>();
        for (String id : new String[]{"2003", "2001", "2002"}) {
            MenuItem child = new MenuItem();
            child.setId("c" + id);
            child.setMenuId("gid://shopify/Collection/" + id);
            children.add(child);
        }
        parent.setChildren(children);
        // The parent is stored with its children, and tearDown deletes every MenuItem afterwards.
        Realm.getDefaultInstance().executeTransaction(r -> r.copyToRealmOrUpdate(parent));

        ScanActivity host = Robolectric.buildActivity(ScanActivity.class).setup().get();
        AllCollectionType2SubFragment fragment = new AllCollectionType2SubFragment();
        android.os.Bundle args = new android.os.Bundle();
        // The sub fragment finds its menu entry through the "categoryId" argument, so this must
        // match the parent's id.
        args.putString("categoryId", "m1");
        fragment.setArguments(args);
        // Three children with a page size of 2 gives a page of 2 and then a page of 1.
        fragment.pageSize = 2;
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        StorefrontRun.await(() -> fragment.adapter.getItemCount() == 2);
        assertEquals("Accessories", fragment.adapter.items.get(0).getName());
        assertFalse(fragment.adapter.isLastPage);

        // The sub level pages through CollectionType2ScrollListener rather than the listener used
        // by the top-level fragment.
        new CollectionType2ScrollListener(fragment).onScrolled(fragment.recyclerView, 0, 10);
        StorefrontRun.await(() -> fragment.adapter.getItemCount() == 3);
        assertEquals("Trousers", fragment.adapter.items.get(2).getName());
        assertTrue(fragment.adapter.isLastPage);
        assertEquals(View.GONE, fragment.progressLayout.getVisibility());
    }

    /** Layout 4 shows a skeleton until its first page is in, then every collection of the shop. */
    @Test
    public void layoutFourReplacesItsSkeletonWithTheCollections() throws Exception {
        ScanActivity host = Robolectric.buildActivity(ScanActivity.class).setup().get();
        AllCollectionType4Fragment fragment = new AllCollectionType4Fragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Before the first page arrives, the list shows a different adapter, the skeleton.
        assertTrue(fragment.recyclerView.getAdapter() != fragment.adapter);
        // No pageSize is set here, so the default is large enough for all three collections to
        // arrive in a single page, which is then the last one.
        StorefrontRun.await(() -> fragment.adapter.getItemCount() == 3);
        // This is a reference check: the skeleton adapter has been swapped for the real one.
        assertTrue(fragment.recyclerView.getAdapter() == fragment.adapter);
        assertTrue(fragment.adapter.isLastPage);
    }

    /**
     * Layout 3 pages through CollectionType3ScrollListener and CollectionType3Callback: the
     * skeleton gives way to the first page, a scroll brings the next, and a row opens its products.
     */
    @Test
    public void layoutThreePagesThroughItsOwnListenersAndOpensACollection() throws Exception {
        ScanActivity host = Robolectric.buildActivity(ScanActivity.class).setup().get();
        AllCollectionType3Fragment fragment = new AllCollectionType3Fragment();
        fragment.pageSize = 2;
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertTrue(fragment.recyclerView.getAdapter() != fragment.adapter);
        StorefrontRun.await(() -> fragment.adapter.getItemCount() == 2);
        assertTrue(fragment.recyclerView.getAdapter() == fragment.adapter);
        assertFalse(fragment.adapter.isLastPage);

        new CollectionType3ScrollListener(fragment).onScrolled(fragment.recyclerView, 0, 10);
        // As in layout 2, the progress view must show as soon as the next page is requested.
        assertEquals(View.VISIBLE, fragment.progressLayout.getVisibility());
        StorefrontRun.await(() -> fragment.adapter.getItemCount() == 3);
        assertTrue(fragment.adapter.isLastPage);
        assertEquals(View.GONE, fragment.progressLayout.getVisibility());

        String id = fragment.adapter.items.get(2).getId();
        fragment.recyclerView.measure(0, 0);
        fragment.recyclerView.layout(0, 0, 1000, 2000);
        // The clicked row must open CommonCategoryActivity with that row's collection id as
        // "categoryId".
        fragment.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(CommonCategoryActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(id, opened.getStringExtra("categoryId"));
    }
}
