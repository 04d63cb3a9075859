/*
 * Drives the drawer-style main activity through Robolectric, using a menu that MainScreenData
 * stores before each test: three top-level entries, the middle one a group with two children. Each
 * test builds the activity through open(), which runs the full lifecycle and then advances the
 * main looper so that delayed start-up work, such as opening the first page, has run. Tests act
 * through the drawer list, EventBus events, back presses and onActivityResult. They then check the
 * menu adapter's selection and expansion state, the toolbar views and the fragment in the
 * container. The loggedIn and menuChanged flags live on the shared application instance and are
 * reset first, so every test starts from the same values.
 */
package com.belrito.theme3.activity;

import static com.belrito.theme3.activity.MainScreenData.child;
import static com.belrito.theme3.activity.MainScreenData.menu;
import static com.belrito.theme3.activity.MainScreenData.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.activity.BelritoBaseActivity;
import com.belrito.base.fragment.BaseFragment;
import com.belrito.base.fragment.CommonShowcaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import analytics.ProductMapper;
import events.BackButtonEvent;
import events.ReloadMenuRequest;
import io.realm.Realm;
import model.FastActionModel;
import model.MenuItem;
import testsupport.StorefrontRun;

/** The drawer main screen, opened from the state set-up leaves (stored menu and settings). */
@RunWith(RobolectricTestRunner.class)
public class Theme3MainActivityTest {

    /**
     * The group entry; storeMenu attaches its two children before the whole menu is stored.
     */
    private MenuItem group;

    @Before
    public void storeMenu() {
        // Both flags sit on the static application instance, so they are set explicitly rather
        // than inherited from an earlier test.
        BelritoApplication.instance.loggedIn = false;
        BelritoApplication.instance.menuChanged = false;
        MenuItem home = menu("m1", "SHOWCASE", "Home", 1);
        group = menu("m2", "GROUP", "Shop", 2);
        child(group, "c1", "SHOWCASE", "Summer");
        child(group, "c2", "SHOPNEY_MESSAGE", "Messages");
        MenuItem offers = menu("m3", "SHOWCASE", "Offers", 3);
        // Only the three top-level entries are passed; the children travel inside the group, so
        // the drawer list counts three rows.
        store(home, group, offers);
    }

    private Theme3MainActivity open() {
        Theme3MainActivity activity = Robolectric.buildActivity(Theme3MainActivity.class).setup().get();
        // idleFor runs every task posted with a delay of up to 150 ms, which includes the work
        // that opens the first page after setup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        return activity;
    }

    @Test
    public void opensWithDrawerMenuToolbarAndFirstPage() {
        Theme3MainActivity activity = open();
        ListView list = activity.findViewById(R.id.listview);
        // Three rows: the children of "Shop" are not rows of their own.
        assertEquals(3, list.getAdapter().getCount());
        // A null convertView makes the adapter build the row afresh from its current state.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Home", ((TextView) row.findViewById(R.id.menu_item_tv)).getText().toString());
        assertEquals(View.VISIBLE, activity.chatButton.getVisibility());
        // The first entry (a showcase) opened in the container: logo shown, entry highlighted.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CommonShowcaseFragment);
        assertEquals("m1", activity.menuAdapter.selectedId);
        // On the root page the toolbar shows the logo and hides the title text.
        assertEquals(View.VISIBLE, activity.compIv.getVisibility());
        assertEquals(View.GONE, activity.titleTextView.getVisibility());
    }

    @Test
    public void groupRowExpandsAndChildRowSelects() {
        Theme3MainActivity activity = open();
        activity.drawerLayout.openDrawer(GravityCompat.START);
        ListView list = activity.findViewById(R.id.listview);
        // Clicking position 1, the group row, toggles expansion by the entry's id, so "m2" lands
        // in expandedIds.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(activity.menuAdapter.expandedIds.contains("m2"));
        // The expanded group shows its children, the message entry too (chat is on).
        View groupRow = list.getAdapter().getView(1, null, list);
        LinearLayout children = groupRow.findViewById(R.id.collapseMenuLy);
        assertEquals(View.VISIBLE, children.getVisibility());
        // Both children are rows here, including the message-type entry.
        assertEquals(2, children.getChildCount());
        children.getChildAt(0).performClick();
        // Idled so the work posted by the child click, such as replacing the page and closing the
        // drawer, has finished.
        shadowOf(Looper.getMainLooper()).idle();
        // Selecting a child clears the top-level selection to an empty string. The child is stored
        // under its parent's id joined to its own: "m2" plus "c1" gives "m2c1".
        assertEquals("", activity.menuAdapter.selectedId);
        assertEquals("m2c1", activity.menuAdapter.selectedChildId);
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void backFromPushedPageRestoresTheRootToolbar() {
        Theme3MainActivity activity = open();
        // A plain BaseFragment is pushed with the back-stack flag. The idle commits the
        // transaction before the toolbar event arrives.
        activity.replaceFragment(R.id.container, activity, new BaseFragment(), "page", BelritoBaseActivity.ADD_TO_BACK_STACK);
        shadowOf(Looper.getMainLooper()).idle();
        // The event carries the pushed page's title. The toolbar switches to back mode: title
        // shown, back button visible, menu button hidden.
        EventBus.getDefault().post(new BackButtonEvent("Shirts", false));
        assertEquals("Shirts", activity.titleTextView.getText().toString());
        assertEquals(View.VISIBLE, activity.backButton.getVisibility());
        assertEquals(View.GONE, activity.menuButton.getVisibility());

        // Back pops the pushed page. The toolbar then returns to root mode, and titleHistory,
        // which held "Shirts", is empty again.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.menuButton.getVisibility());
        assertEquals(View.GONE, activity.backButton.getVisibility());
        assertEquals(View.GONE, activity.titleTextView.getVisibility());
        assertTrue(activity.titleHistory.isEmpty());
    }

    @Test
    public void menuReloadRequestReadsTheStoredMenuAgain() {
        Theme3MainActivity activity = open();
        // A fourth entry is stored after the activity opened, so the adapter still shows three
        // until the reload runs.
        Realm.getDefaultInstance().executeTransaction(r -> r.copyToRealm(menu("m4", "SHOWCASE", "Sale", 4)));
        BelritoApplication.instance.menuChanged = true;
        // The count is checked without idling the looper, so the reload must run inside post on
        // this thread. Afterwards menuChanged is false, showing the reload consumes the flag.
        EventBus.getDefault().post(new ReloadMenuRequest());
        assertEquals(4, activity.menuAdapter.getCount());
        assertFalse(BelritoApplication.instance.menuChanged);
    }

    @Test
    public void fastActionBarShowsTheStoredActions() throws Exception {
        FastActionModel actions = new FastActionModel();
        // The first action is mapped with ProductMapper from the stub store's initial data. It is
        // stored before open() so the activity finds it when it builds the bar.
        actions.setFirstSocialMedia(ProductMapper.toSocialMedia(StorefrontRun.initialData().e().a(), 1));
        Realm.getDefaultInstance().executeTransaction(r -> r.copyToRealm(actions));
        Theme3MainActivity activity = open();
        TextView first = activity.fastActionLayout.findViewById(R.id.primarySocialTv);
        // The primary label shows the stored action's type, and with no second action its view
        // stays gone.
        assertEquals("WHATSAPP", first.getText().toString());
        assertEquals(View.GONE, activity.fastActionLayout.findViewById(R.id.secondarySocialTv).getVisibility());
        // With one action the separator between the two is hidden.
        assertEquals(View.GONE, activity.fastActionLayout.findViewById(R.id.line).getVisibility());
    }

    @Test
    public void languageChosenRestartsTheApp() {
        Theme3MainActivity activity = open();
        Intent result = new Intent().putExtra("languageCode", "de");
        // Request code 900 with a "languageCode" extra makes the activity finish, which the test
        // name calls a restart.
        activity.onActivityResult(900, Activity.RESULT_OK, result);
        assertTrue(activity.isFinishing());
    }
    @Test
    public void chooserResultWithoutChoiceOnlyClosesTheDrawer() {
        Theme3MainActivity activity = open();
        activity.drawerLayout.openDrawer(GravityCompat.START);
        // The same request code without a language extra only closes the drawer; the activity
        // keeps running.
        activity.onActivityResult(900, Activity.RESULT_OK, new Intent());
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
    }
}
