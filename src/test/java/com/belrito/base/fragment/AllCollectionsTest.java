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
import io.realm.Realm;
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
    private StorefrontStub storefront;

    @Before
    public void setUp() throws Exception {
        storefront = StorefrontRun.start();
    }

    @After
    public void tearDown() {
        StorefrontRun.stop(storefront);
    }

    @Test
    public void collectionsPageInAndOneOpensItsProducts() throws Exception {
        ScanActivity host = Robolectric.buildActivity(ScanActivity.class).setup().get();
        AllCollectionType2Fragment fragment = new AllCollectionType2Fragment();
        fragment.pageSize = 2;
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        StorefrontRun.await(() -> fragment.adapter.getItemCount() == 2);
        assertFalse(fragment.adapter.isLastPage);
        assertEquals("Summer", fragment.adapter.items.get(0).getName());

        new AllCollectionType2ScrollListener(fragment).onScrolled(fragment.recyclerView, 0, 10);
        assertEquals(View.VISIBLE, fragment.loadMoreLayout.getVisibility());
        StorefrontRun.await(() -> fragment.adapter.getItemCount() == 3);
        assertTrue(fragment.adapter.isLastPage);
        assertEquals(View.GONE, fragment.loadMoreLayout.getVisibility());
        assertEquals("Accessories", fragment.adapter.items.get(2).getName());
        String id = fragment.adapter.items.get(2).getId();
        assertEquals("Accessories", SessionManager.findCategory(Realm.getDefaultInstance(), id).getName());

        fragment.recyclerView.measure(0, 0);
        fragment.recyclerView.layout(0, 0, 1000, 2000);
        fragment.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(CommonCategoryActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(id, opened.getStringExtra("categoryId"));
    }
}
