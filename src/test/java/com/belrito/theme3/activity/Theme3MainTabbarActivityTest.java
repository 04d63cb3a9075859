/*
 * Checks the tab-bar main activity. Given two stored top-level menu entries, it builds one tab per
 * entry and opens the first entry's showcase page in the container, with the logo shown. Tapping
 * the second tab opens that entry's page, and back from it returns to the first tab. The main
 * looper is idled after each action so fragment transactions commit before the container and
 * selectedTab are read.
 */
package com.belrito.theme3.activity;

import static com.belrito.theme3.activity.MainScreenData.menu;
import static com.belrito.theme3.activity.MainScreenData.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.belrito.R;
import com.belrito.base.fragment.BaseFragment;
import com.belrito.base.fragment.CommonShowcaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tab bar main screen: one tab a top-level menu entry, the first opened on start. */
@RunWith(RobolectricTestRunner.class)
public class Theme3MainTabbarActivityTest {

    @Test
    public void tabsFollowTheMenuAndATapOpensItsPage() {
        // Both entries are showcases with orders 1 and 2, so the tab for "Home" comes first and is
        // opened on start.
        store(menu("m1", "SHOWCASE", "Home", 1), menu("m2", "SHOWCASE", "Offers", 2));
        Theme3MainTabbarActivity activity = Robolectric.buildActivity(Theme3MainTabbarActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.tabLayout.getChildCount());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CommonShowcaseFragment);
        assertEquals(View.VISIBLE, activity.compIv.getVisibility());

        // Child 1 of the tab layout is the "Offers" tab. Clicking it sets selectedTab to 1 and
        // replaces the page.
        activity.tabLayout.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.selectedTab);
        BaseFragment page = (BaseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // The new page carries its menu entry's id under "menuId", which is how it knows which
        // entry to show.
        assertEquals("m2", page.getArguments().getString("menuId"));
        // Back from a later tab returns to the first one.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.selectedTab);
    }
}
