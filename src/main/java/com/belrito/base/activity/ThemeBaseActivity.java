package com.belrito.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.view.BelritoTextView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import analytics.AppConstants;
import analytics.NavigationHelper;
import analytics.SessionManager;
import analytics.ShopUtils;
import events.BackButtonEvent;
import events.MenuReloadEvent;
import events.ProfileRefreshEvent;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;
import model.CustomMenu;
import model.MenuItem;
import app.callbacks.OrderNavigationRunnable;

/**
 * Base of the theme main screens (drawer or tab bar): it holds the drawer menu read from the
 * store, the toolbar title with its history, and opens the page that a menu entry stands for in
 * the page container. It registers the screen on EventBus while it runs, and opens the screen of
 * the deep link the app was opened with (extra launchUrl) and the product, collection or basket
 * that a push handed on (NavigationHelper.openLaunchExtras).
 */
public abstract class ThemeBaseActivity extends BelritoBaseActivity {

    /** Request code of the screens a theme main screen opens for a result. */
    public static final int REQUEST_CODE = 700;
    /** Key of the logout row that closes the drawer menu when a customer is logged in. */
    public static final String LOGOUT_MENU = "LOGOUT_MENU";

    public BelritoTextView titleTextView;
    /** Titles replaced by pushed pages, last one on top. */
    public ArrayList<String> titleHistory = new ArrayList<>();
    /** The drawer rows: top-level {@link MenuItem}s in menu order, then the {@link CustomMenu} rows. */
    public ArrayList<Object> menuItems = new ArrayList<>();
    /** The extras this screen was started with (for example "from" of a notification). */
    public Bundle extras;
    /** Duration of the page transitions, in milliseconds. */
    public int transitionDuration = 320;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extras = getIntent() != null ? getIntent().getExtras() : null;
        // The deep link the app was opened with (launchUrl, handed on by start-up) opens its screen
        // over this one, once: not again when the screen is recreated.
        if (savedInstanceState == null && extras != null) {
            NavigationHelper.openLink(this, extras.getString("launchUrl"));
            NavigationHelper.openLaunchExtras(this, extras);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Reads the drawer menu from the store into {@link #menuItems}: the top-level items (those
     * without a parent) in menu order, and a logout row when a customer is logged in. Then runs
     * {@code onLoaded}, if given.
     */
    public void loadMenu(Runnable onLoaded) {
        ArrayList<Object> items = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();
        RealmResults<MenuItem> stored = realm.where(MenuItem.class)
                .sort("sequence", Sort.ASCENDING).findAll();
        for (MenuItem item : realm.copyFromRealm(stored)) {
            if (TextUtils.isEmpty(item.getParentId())) {
                items.add(item);
            }
        }
        realm.close();
        if (BelritoApplication.instance.loggedIn && !items.isEmpty()) {
            CustomMenu logout = new CustomMenu();
            logout.key = LOGOUT_MENU;
            logout.title = getString(R.string.alert_title_logout);
            items.add(logout);
        }
        menuItems = items;
        if (onLoaded != null) {
            onLoaded.run();
        }
    }

    /**
     * Opens what a drawer row stands for: a page in the container for showcases, categories,
     * orders, pages and the like; a screen of its own for the basket, loyalty, search and chat; the
     * logout row logs out. {@code arguments} are added to the page's arguments.
     */
    public void openMenu(Object item, Bundle arguments, boolean addToBackStack, int position) {
        // The group menu's account row is typed "login" by its click listener: it opens the login
        // screen. Any other row opens as from the drawer.
        if (item instanceof CustomMenu && "login".equals(((CustomMenu) item).type)) {
            startActivity(new Intent(this, ShopUtils.getActivityClass("login", false)));
            return;
        }
        openMenuItem(item, arguments, addToBackStack, null);
    }

    public void openMenuItem(Object item, Bundle arguments, boolean addToBackStack, String from) {
        if (item instanceof CustomMenu) {
            if (LOGOUT_MENU.equals(((CustomMenu) item).key)) {
                ShopUtils.logout();
                refreshAfterLogout();
            }
            return;
        }
        if (!(item instanceof MenuItem)) {
            return;
        }
        MenuItem menuItem = (MenuItem) item;
        String type = menuItem.getType();
        if (type == null || type.equals("GROUP")) {
            return;
        }
        // An about entry is one of the store's pages: it opens as the page it names.
        if (type.equals("ABOUT")) {
            type = AppConstants.LinkType.PAGE.name();
        }
        Bundle bundle = new Bundle();
        if (arguments != null) {
            bundle.putAll(arguments);
        }
        bundle.putString("menuId", menuItem.getId());
        bundle.putString("title", menuItem.getTitle());
        // The list page loads by its source: a menu entry's own type (CATEGORY, FAVORITES, ...).
        bundle.putString("from", from != null ? from : type);
        switch (type) {
            case "SHOWCASE":
                bundle.putString("showcaseId", menuItem.getRefId());
                break;
            case "BASKET":
                startActivity(new Intent(this, ShopUtils.getActivityClass("basket", false)));
                return;
            case "LOYALTY":
                startActivity(new Intent(this, ShopUtils.getActivityClass("loyalty", false)));
                return;
            case "SEARCH":
                ShopUtils.navigate(this, "TYPE1", null, null, null, null, AppConstants.LinkType.PRODUCT.toString());
                return;
            case "SHOPNEY_MESSAGE":
                ShopUtils.openChat(this);
                return;
            case "MY_ORDER":
                // The orders page, or the login screen first for a signed-out user (it comes back
                // to this entry by its menuId).
                new OrderNavigationRunnable(this, true, menuItem, this,
                        addToBackStack ? ADD_TO_BACK_STACK : (short) 0).run();
                return;
            case "URL":
                bundle.putString("url", menuItem.getRefId());
                break;
            case "CATEGORY":
                bundle.putString("categoryId", menuItem.getRefId());
                break;
            case "BLOG":
                bundle.putString("blogId", menuItem.getRefId());
                break;
            case "PAGE":
                bundle.putString("pageId", menuItem.getRefId());
                break;
            default:
                bundle.putString("refId", menuItem.getRefId());
                break;
        }
        AppConstants.LinkType linkType;
        try {
            linkType = AppConstants.LinkType.valueOf(type);
        } catch (IllegalArgumentException unknownType) {
            return;
        }
        replaceFragment(R.id.container, this, ShopUtils.createFragment(linkType.toString(), true, this, bundle), type,
                addToBackStack ? ADD_TO_BACK_STACK : (short) 0);
        if (addToBackStack) {
            // A page pushed over the one shown: the toolbar gets a back button and the page's
            // title; a root page that showed a title keeps it after going back.
            EventBus.getDefault().post(new BackButtonEvent(menuItem.getTitle(),
                    titleTextView != null && titleTextView.getVisibility() == View.VISIBLE));
        }
    }

    /** After a logout: the drawer menu is read again and the first page opens. */
    public void refreshAfterLogout() {
        BelritoApplication.instance.menuChanged = true;
        EventBus.getDefault().post(new MenuReloadEvent());
        EventBus.getDefault().post(new ProfileRefreshEvent());
    }

    /**
     * Shows the screen's help information on first use. The store app ships none, so nothing
     * shows.
     */
    public void ShowHelpInfoDialog() {
    }
}
