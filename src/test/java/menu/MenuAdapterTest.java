/*
 * Renders MenuAdapter rows under Robolectric for a SHOWCASE item, a GROUP with two children and a
 * logout CustomMenu. It checks the text colour of selected and unselected rows, that a group's
 * children appear only once its id is in expandedIds, and that tapping a child posts a
 * MenuItemSelectedEvent carrying that child. The test registers on the default EventBus in setUp
 * and unregisters in tearDown, so events from one test cannot reach another.
 */
package menu;

import static com.belrito.theme3.activity.MainScreenData.child;
import static com.belrito.theme3.activity.MainScreenData.menu;
import static com.belrito.theme3.activity.MainScreenData.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.belrito.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import events.MenuItemSelectedEvent;
import model.CustomMenu;
import model.MenuItem;

/** The drawer rows: highlight, groups with their children, the logout row and child taps. */
@RunWith(RobolectricTestRunner.class)
public class MenuAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private MenuAdapter adapter;
    private MenuItem group;
    private MenuItem shirts;
    private MenuItemSelectedEvent received;

    @Before
    public void setUp() {
        MenuItem home = menu("m1", "SHOWCASE", "Home", 1);
        group = menu("m2", "GROUP", "Shop", 2);
        // Kept so the tap test can check that the event carries this very object.
        shirts = child(group, "c1", "CATEGORY", "Shirts");
        child(group, "c2", "SHOPNEY_MESSAGE", "Messages");
        store(home, group);
        CustomMenu logout = new CustomMenu();
        logout.key = "LOGOUT_MENU";
        logout.title = "Log out";
        // The adapter takes mixed row types: MenuItem rows and the CustomMenu logout row.
        ArrayList<Object> rows = new ArrayList<>();
        rows.add(home);
        rows.add(group);
        rows.add(logout);
        adapter = new MenuAdapter(context, rows);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(MenuItemSelectedEvent event) {
        received = event;
    }

    private TextView title(View row) {
        return row.findViewById(R.id.menu_item_tv);
    }

    @Test
    public void selectedRowTakesItsSelectedColourAndOthersTheirTextColour() {
        // Only the row with this id takes the selected colour; the group row keeps the normal text
        // colour.
        adapter.selectedId = "m1";
        assertEquals(Color.parseColor("#E53935"), title(adapter.getView(0, null, null)).getCurrentTextColor());
        assertEquals(Color.parseColor("#222222"), title(adapter.getView(1, null, null)).getCurrentTextColor());
        // The logout row takes the first entry's text colour.
        View logout = adapter.getView(2, null, null);
        assertEquals("Log out", title(logout).getText().toString());
        assertEquals(Color.parseColor("#222222"), title(logout).getCurrentTextColor());
        // The logout row has no child panel.
        assertEquals(View.GONE, logout.findViewById(R.id.collapseMenuLy).getVisibility());
    }

    @Test
    public void groupShowsItsChildrenOnlyWhenExpandedWithTheChatEntryWhenChatIsOn() {
        // Groups start collapsed, with their child panel hidden.
        LinearLayout collapsed = adapter.getView(1, null, null).findViewById(R.id.collapseMenuLy);
        assertEquals(View.GONE, collapsed.getVisibility());

        adapter.expandedIds.add("m2");
        // The selected child is named by its group's id followed by its own: "m2" + "c1".
        adapter.selectedChildId = "m2c1";
        LinearLayout children = adapter.getView(1, null, null).findViewById(R.id.collapseMenuLy);
        assertEquals(View.VISIBLE, children.getVisibility());
        // Both children are listed in the order they were added, the SHOPNEY_MESSAGE one second.
        assertEquals(2, children.getChildCount());
        assertEquals("Messages", ((TextView) children.getChildAt(1).findViewById(R.id.child_menu_item_tv)).getText().toString());
        TextView child = children.getChildAt(0).findViewById(R.id.child_menu_item_tv);
        assertEquals("Shirts", child.getText().toString());
        assertEquals(Color.parseColor("#E53935"), child.getCurrentTextColor());

        // EventBus delivers on the posting thread by default, so received is set when performClick
        // returns.
        children.getChildAt(0).performClick();
        assertSame(shirts, received.menuItem);
    }
}
