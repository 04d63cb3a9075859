/*
 * Hosts the storefront's main screen: a left drawer lists menu items loaded by the base activity,
 * a toolbar shows a logo, title or back button, and pages open into the container. onCreate binds
 * the views, builds the drawer adapter, optionally adds a fast action bar with a language and
 * currency selector, handles notification extras and, after a short delay, opens the first drawer
 * entry. Selection goes through selectMenuItem, whether the trigger is a tap, an event bus event
 * or a notification. BackButtonEvent and PageTitleEvent push the current title onto titleHistory,
 * and onBackPressed pops it. Choices made in the language and currency screen come back through
 * onActivityResult with request code 900.
 */
package com.belrito.theme3.activity;

import com.belrito.R;
import io.realm.Realm;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import app.callbacks.NavigationClickListener3;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.callbacks.ActionClickListener2;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.Glide;
import app.callbacks.NavigationClickListener;

import com.bumptech.glide.RequestBuilder;
import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonChooseLanguageAndCurrencyActivity;
import com.belrito.base.activity.ThemeBaseActivity;
import com.belrito.base.util.ActivityFunction;
import com.belrito.base.view.BelritoTextView;

import analytics.AnalyticsTracker;
import analytics.BooleanListener;
import analytics.DialogHelper;
import analytics.EventTracker;
import analytics.SessionManager;
import analytics.ShopUtils;

import app.request.filter.UpdateDialogListener;
import app.shopify2.AppInitializer;

import model.FastActionModel;
import model.CurrencyItem;
import model.CustomMenu;
import model.FeatureFlags;
import model.FontWeight;
import model.MenuItem;

import io.realm.RealmQuery;
import io.realm.RealmObject;

import events.BackButtonEvent;
import events.ItemOpenEvent;
import events.MenuItemSelectedEvent;
import events.MenuReloadEvent;
import events.PageTitleEvent;
import events.ProfileRefreshEvent;
import events.ReloadMenuRequest;

import uievents.CartClickedEvent;
import uievents.CloseDrawerEvent;
import uievents.OpenDrawerEvent;
import uievents.UnhandledEvent;

import java.util.ArrayList;
import java.util.Locale;

import bundle.BundleBuilder;

import menu.MenuAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.bumptech.glide.RequestManager;

import com.bumptech.glide.request.RequestOptions;


import listeners.MenuItemClickListener;

import org.greenrobot.eventbus.EventBus;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Activity whose drawer, toolbar and fast action bar are driven both by its own clicks and by
 * event bus subscribers, all of which run on the main thread.
 */
@ActivityFunction
public class Theme3MainActivity extends ThemeBaseActivity {

    /**
     * Created in the loadMenu callback during onCreate, and later refreshed in place by onResume
     * and MenuReloadEvent rather than being replaced.
     */
    public MenuAdapter menuAdapter;

    public ListView menuListView;
    public FrameLayout menuButton;
    public DrawerLayout drawerLayout;
    public LinearLayout fastActionLayout;
    public ImageView companyImage;
    /**
     * Zero duration used while ProfileRefreshEvent re-opens the first drawer entry.
     */
    public static final int DEFAULT_VALUE = 0;
    public FrameLayout backButton;
    public ImageView compIv;
    public FrameLayout cartButton;
    public FrameLayout chatButton;
    /**
     * Set by each BackButtonEvent; when false, returning to the root page hides the title again
     * and shows the logo.
     */
    public boolean showTitleAfterBack;
    /** Keeps the fast actions bound to the bar valid; closed in onDestroy. */
    private Realm realm;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)    {
        super.onActivityResult(requestCode, resultCode, data);
        // 900 is the request code updateCurrencyText uses to start the language and currency
        // chooser, so only results from that screen are handled here.
        if (requestCode == 900
                && resultCode == RESULT_OK) {
            // A new language or a new store needs a full restart. Either one takes this branch,
            // and both end in openScanAndFinish.
            if(data != null && (!TextUtils.isEmpty(data.getStringExtra("languageCode")) ||
                    !TextUtils.isEmpty(data.getStringExtra("multiStoreSelectedStore")))) {
                // Only a store switch unsubscribes push and reloads the store. A language change
                // alone goes straight to the restart.
                if(!TextUtils.isEmpty(data.getStringExtra("multiStoreSelectedStore"))){
                    ShopUtils.unsubscribePush();
                    // A short-lived Realm is used, closed as soon as the store reload returns.
                    try (Realm realm = Realm.getDefaultInstance()) {
                        SessionManager.reloadStore(
                                realm,
                                getActivityContext(),
                                false,
                                false);
                    }
                }
                ShopUtils.openScanAndFinish(this);
            }  else{
                closeDrawer();
                // In multi-store mode a returned currency code clears the stored currency and
                // checkout preferences before restarting, so no cart state from the old currency
                // carries over.
                if(ShopUtils.isMultiStore()
                        && data != null
                        && data.getSerializableExtra("currencyCode") != null) {
                    BelritoApplication.instance.setCurrency(null);
                    ShopUtils.clearCheckoutPrefs();
                    ShopUtils.openScanAndFinish(this);
                } else if(FeatureFlags.isMultiCurrencyEnabled()
                        && data != null
                        && !TextUtils.isEmpty(data.getStringExtra("shopneyMCSelectedCurrencyCode"))){
                    // For multi-currency the screen stays open: a progress dialog covers the rate
                    // fetch, and UpdateDialogListener runs on the UI thread when the fetch reports
                    // back.
                    final AlertDialog progressDialog = ShopUtils.createProgressDialog(this);
                    progressDialog.show();
                    AppInitializer.fetchCurrencyRate(new BooleanListener() {
                        @Override
                        public void onToggle(boolean isEnabled) {
                            runOnUiThread(
                                    new UpdateDialogListener(
                                            Theme3MainActivity.this,
                                            progressDialog,
                                            3
                                    )
                            );
                        }
                    });
                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer takes the back press first, so back never pops a page while the drawer
        // covers it.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            int count = getSupportFragmentManager().getBackStackEntryCount();
            // With two or more entries, popping one still leaves a pushed page, so the back button
            // stays in place of the menu button. For example, at 3 entries the pop leaves 2 and
            // the back button remains.
            if(count > 1){
                super.onBackPressed();
                menuButton.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
                // Restores the title that the matching BackButtonEvent or PageTitleEvent saved,
                // then drops it. An empty history leaves the current title as it is.
                if(this.titleHistory.size() > 0){
                    titleTextView.setText(this.titleHistory.get(this.titleHistory.size()-1));
                    this.titleHistory.remove(this.titleHistory.size()-1);
                }
            } else if (count == 1){
                super.onBackPressed();
                menuButton.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
                if(!showTitleAfterBack){
                    titleTextView.setVisibility(View.GONE);
                    compIv.setVisibility(View.VISIBLE);
                }
                if(this.titleHistory.size() > 0){
                    titleTextView.setText(this.titleHistory.get(this.titleHistory.size()-1));
                    this.titleHistory.remove(this.titleHistory.size()-1);
                }
            } else {
                ShopUtils.showExitDialog(this);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_theme3);
        new DialogHelper(this).showRatingDialog();

        // Views are bound before loadMenu and the fast action bar, because both the callback and
        // the bar code use these fields.
        menuListView = findViewById(R.id.listview);
        menuButton = findViewById(R.id.menu_button);
        drawerLayout = findViewById(R.id.drawer_layout);
        fastActionLayout = findViewById(R.id.fastActionLayout);
        titleTextView = findViewById(R.id.titleTv);
        titleTextView.applyFont(this, ShopUtils.getFontResourceId(this, FontWeight.MEDIUM.toString()));
        companyImage = findViewById(R.id.company_image);
        compIv = findViewById(R.id.compIv);
        backButton = findViewById(R.id.backBtn);
        RelativeLayout toolBar = findViewById(R.id.toolbar);
        chatButton = findViewById(R.id.chat_button);
        // Chat button visibility follows the app config's chat flag, read through a Realm that
        // closes right after.
        try (Realm realm = Realm.getDefaultInstance()) {
            if(SessionManager.getAppConfig(
                    realm).isChatEnabled()) {
                chatButton.setVisibility(View.VISIBLE);
            } else {
                chatButton.setVisibility(View.GONE);
            }
        }
        cartButton = findViewById(R.id.cart_button);
        cartButton.setOnClickListener(v -> startActivity(new Intent(this, ShopUtils.getActivityClass("basket", false))));
        chatButton.setOnClickListener(new ActionClickListener2(this, 5));

        menuListView.setOnItemClickListener(new MenuItemClickListener(this));
        // titleHistory must exist before any BackButtonEvent or PageTitleEvent arrives, because
        // both handlers add to it without a null check.
        titleHistory = new ArrayList<>();

        ShopUtils.showPendingPopups(this);

        //Load the menu items
        loadMenu(() -> {
            // The menu items are read: the drawer list shows them.
            menuAdapter = new MenuAdapter(this, menuItems);
            menuListView.setAdapter(menuAdapter);
        });

        // The fast action bar is built only when the menu has items, because its colors come from
        // the first menu item.
        if(this.menuItems !=null && !this.menuItems.isEmpty()) {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View fastActionView = layoutInflater.inflate(R.layout.layout_fast_action_theme3, fastActionLayout, false);
            View seperatorView = fastActionView.findViewById(R.id.seperatorV);
            BelritoTextView primarySocialTv = fastActionView.findViewById(R.id.primarySocialTv);
            BelritoTextView secondarySocialTv = fastActionView.findViewById(R.id.secondarySocialTv);
            ViewGroup fastActionParentLayout = fastActionView.findViewById(R.id.fastActionParentLy);
            ImageView seperatorIv = fastActionView.findViewById(R.id.line);
            // An empty color on the first item leaves the separator at its layout colors.
            if(!TextUtils.isEmpty(((MenuItem) this.menuItems.get(0)).getColor())) {
                seperatorIv.setColorFilter(Color.parseColor(((MenuItem) this.menuItems.get(0)).getColor()), PorterDuff.Mode.SRC_IN);
                seperatorView.setBackgroundColor(Color.parseColor(((MenuItem) this.menuItems.get(0)).getColor()));
            }

            primarySocialTv.applyFont(this, ShopUtils.getFontResourceId(this, FontWeight.MEDIUM.toString()));
            secondarySocialTv.applyFont(this, ShopUtils.getFontResourceId(this, FontWeight.MEDIUM.toString()));
            // Opened into the field instead of try-with-resources, because the bound actions go on
            // using the FastActionModel after onCreate returns.
            realm = Realm.getDefaultInstance();
            FastActionModel analyticsManager = realm.where(FastActionModel.class).findFirst();

            if(analyticsManager != null) {
                analyticsManager.styleTextViews(this, primarySocialTv, secondarySocialTv,
                        ((MenuItem) menuItems.get(0)).getColor());
                analyticsManager.bindAction(this, primarySocialTv, analyticsManager.getPrimaryAction(),
                        null, null, null);
                analyticsManager.bindAction(this, secondarySocialTv, analyticsManager.getSecondaryAction(),
                        null, null, null);
                // The divider line between the two actions only makes sense when both exist, so it
                // is hidden if either action is missing.
                if(analyticsManager.getSecondaryAction() == null || analyticsManager.getPrimaryAction() == null) {
                    seperatorIv.setVisibility(View.GONE);
                }
            } else {
                seperatorIv.setVisibility(View.GONE);
            }

            // With no model, or with neither action set, the social action row is hidden. The bar
            // itself may still be added below for the currency selector.
            if(analyticsManager == null || analyticsManager.getPrimaryAction() == null && analyticsManager.getSecondaryAction() == null) {
                fastActionParentLayout.setVisibility(View.GONE);
            }

            // The bar is attached when there is any reason to show it: a currency, store or
            // cached-items option, or at least one fast action. For example, a single-store shop
            // with no flags and no actions skips it and only hides the separator.
            if(FeatureFlags.isMultiCurrencyEnabled()
                    || ShopUtils.isMultiStore()
                    || ShopUtils.hasCachedItems()
                    || BelritoApplication.instance.storeSwitchEnabled
                    || (analyticsManager != null
                            && (analyticsManager.getPrimaryAction() != null
                                || analyticsManager.getSecondaryAction() != null))) {
                fastActionLayout.addView(fastActionView);
                // Runs only after the bar is attached.
                updateCurrencyText();
            } else {
                seperatorView.setVisibility(View.GONE);
            }
        }
        Bundle bundle = extras;
        if(bundle != null) {
            // "from" in the launch extras tells which notification opened the screen. Values other
            // than "review" and "order" are ignored.
            String fromNotification = bundle.getString("from");
            if(fromNotification != null) {
                // A review notification opens the order page directly and passes "from" on to it
                // in the fragment's arguments.
                if(fromNotification.equals("review")) {
                    BundleBuilder bundleBuilder = new BundleBuilder();
                    ((ArrayMap) bundleBuilder.values).put("from", fromNotification);
                    replaceFragment(
                            R.id.container,
                            this,
                            ShopUtils.createFragment(
                                    "order",
                                    false,
                                    this,
                                    bundleBuilder.build()),
                            null,
                            (short) 0);
                    // The title is taken from the first valid MY_ORDER menu item. Without such an
                    // item the toolbar keeps whatever it showed before.
                    for (Object item : this.menuItems) {
                        if(item instanceof MenuItem) {
                            MenuItem menuItem = (MenuItem)item;
                            if (menuItem.getType().equals("MY_ORDER") && RealmObject.isValid(menuItem)) {
                                titleTextView.setVisibility(View.VISIBLE);
                                compIv.setVisibility(View.GONE);
                                titleTextView.setText(menuItem.getTitle());
                                break;
                            }
                        }
                    }
                } else if(fromNotification.equals("order")) {
                    menuListView.performItemClick(
                            menuListView.getAdapter().getView(0, null, null),
                            0,
                            menuListView.getAdapter().getItemId(0));
                }
            }
        }
        String logoUrl;
        try (Realm realm = Realm.getDefaultInstance()) {
            logoUrl = SessionManager.getAppConfig(realm).getLogoUrl();
        }
        // An empty logo URL falls back to the bundled placeholder drawable.
        if (!TextUtils.isEmpty(logoUrl)) {
            RequestBuilder<Drawable> imageRequest = Glide.with(getActivityContext()).load(logoUrl);
            imageRequest.apply(new RequestOptions());
            // Caching ALL keeps both the downloaded source and the resized image on disk, so the
            // logo is not fetched again on later launches.
            imageRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
            imageRequest.into(companyImage);
        } else {
            RequestManager requestManager = Glide.with(getActivityContext());
            requestManager.load(R.drawable.logo_placeholder).into(companyImage);
        }
        companyImage.setOnClickListener(new NavigationClickListener3(menuListView, 1));
        menuButton.setOnClickListener(new NavigationClickListener(this, 2));

        ShowHelpInfoDialog();
        // The 100 ms delay lets a fragment started above, such as the review page, land in the
        // container first; the container check then stops the first entry from replacing it.
        new Handler(Looper.myLooper()).postDelayed(
                () -> {
                    // Opens the first drawer entry, unless a page (one a notification asked for)
                    // is shown already.
                    if (getSupportFragmentManager().findFragmentById(R.id.container) == null
                            && menuListView.getAdapter() != null && !menuListView.getAdapter().isEmpty()) {
                        menuListView.performItemClick(menuListView.getAdapter().getView(0, null, null), 0,
                                menuListView.getAdapter().getItemId(0));
                    }
                }, 100);

    }

    @Override
    public void onDestroy() {
        // Null when the fast action bar was never built, which happens whenever the menu was
        // empty.
        if (realm != null) {
            realm.close();
        }
        // Clears the application-wide session cache each time this activity is destroyed.
        BelritoApplication.instance.sessionCache.clear();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // menuChanged is set elsewhere to ask for a menu rebuild; it is cleared here so the
        // rebuild runs once per change.
        if(BelritoApplication.instance.menuChanged) {
            loadMenu(null);
            if (this.menuItems != null && !this.menuItems.isEmpty()) {
                // The existing adapter is given the new list. An empty result leaves the old items
                // on screen.
                menuAdapter.items = this.menuItems;
                menuAdapter.notifyDataSetChanged();
            }
            BelritoApplication.instance.menuChanged = false;
        }
    }

    public final void updateCurrencyText() {
        BelritoTextView currencyTv = findViewById(R.id.currencyTv);
        Locale defaultLocale = new Locale("en");
        // The selector is shown when any language, locale, currency or store option is enabled;
        // otherwise the view is hidden and gets no click listener.
        if(FeatureFlags.isLanguageSelectionEnabled()
                || FeatureFlags.isLocaleSelectionEnabled()
                || FeatureFlags.isMultiCurrencyEnabled()
                || ShopUtils.isMultiStore()
                || BelritoApplication.instance.storeSwitchEnabled) {
            // Stays empty when no currency is set, which gives text such as "English,  | ..." with
            // nothing between the comma and the bar.
            String currencyCode = "";
            if (BelritoApplication.instance.getCurrency() != null) {
                currencyCode = BelritoApplication.instance.getCurrency().code;
            }
            // In single-store multi-currency mode the currency chosen by the user wins over the
            // application currency.
            if (!ShopUtils.isMultiStore() && FeatureFlags.isMultiCurrencyEnabled()) {
                currencyCode = FeatureFlags.getSelectedCurrencyCode();
            }
            // Uses the first menu item's color; the only caller runs this inside the non-empty
            // menu check in onCreate.
            currencyTv.setTextColor(Color.parseColor(((MenuItem) this.menuItems.get(0)).getColor()));
            currencyTv.applyFont(this, ShopUtils.getFontResourceId(this, FontWeight.DEFAULT.toString()));
            if(FeatureFlags.isLocaleSelectionEnabled() || FeatureFlags.isLanguageSelectionEnabled()) {
                String language = "";
                // Matches the current locale's language against each configured language code,
                // ignoring case. The loop does not stop at the first hit, so the last matching
                // entry gives the name.
                for (CurrencyItem currencyItem : FeatureFlags.getLanguages()) {
                    // Lowercasing with a fixed English locale keeps the comparison stable under
                    // device locales with special case rules, such as Turkish dotted and dotless
                    // i.
                    if (currencyItem.getCode().toLowerCase(defaultLocale).equals(ShopUtils.getCurrentLocale().getLanguage().toLowerCase(defaultLocale))) {
                        language = currencyItem.getName();
                    }
                }
                Locale whatsappSelectedLocale = null;
                if(TextUtils.isEmpty(language) && FeatureFlags.isLocaleSelectionEnabled())
                {
                    // The stored "defaultLocale" is split on "-"; for example "de-AT" gives
                    // language "de" and country "AT". A value with no "-" builds no Locale, so the
                    // language stays empty.
                    if(BelritoApplication.instance.preferences.getString("defaultLocale", "").split("-").length >=2) {
                        whatsappSelectedLocale = new Locale(
                                BelritoApplication.instance.preferences.getString("defaultLocale", "").split("-")[0],
                                BelritoApplication.instance.preferences.getString("defaultLocale", "").split("-")[1]);
                    }

                    if(whatsappSelectedLocale != null) {
                        // getDisplayLanguage names the language in the device's default display
                        // locale, not in the stored locale.
                        language = whatsappSelectedLocale.getDisplayLanguage();
                    }
                }
                language = ShopUtils.capitalizeWords(language);
                // Builds "<language>, <currency> | <change text>", for example "English, USD |
                // Change".
                currencyTv.setText(language
                        + ", " + currencyCode + " | "
                        + getString(R.string.multi_currency_text_change));
            } else {
                // Without language or locale selection, the country name derived from the country
                // code stands in for the language.
                String countryName = ShopUtils.getCountryName(ShopUtils.getCountryCode(this));
                currencyTv.setText(countryName + ", "
                        + currencyCode + " | "
                        + getString(R.string.multi_currency_text_change));
            }
            currencyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        Intent intent = new Intent(Theme3MainActivity.this, CommonChooseLanguageAndCurrencyActivity.class);
                        // The result comes back to onActivityResult under the same request code
                        // 900.
                        startActivityForResult(intent, 900);
                }
            });
        } else {
            currencyTv.setVisibility(View.GONE);
        }
    }

    public void closeDrawer() {
        // isDrawerVisible is also true while the drawer is only partly open or still sliding. The
        // null check lets this run even when drawerLayout has not been bound yet.
        if(drawerLayout != null &&
                drawerLayout.isDrawerVisible(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * Called with a drawer position. Menu items are opened only while their Realm object is still
     * valid, and of the custom entries only LOGOUT_MENU opens; any other entry is just scrolled
     * to.
     */
    public void selectItemAt(int position) {
        if(menuItems.get(position) instanceof MenuItem) {
            MenuItem menuItem = (MenuItem) menuItems.get(position);
            if(RealmObject.isValid(menuItem)) {
                selectMenuItem((MenuItem) menuItems.get(position));
                menuListView.smoothScrollToPosition(position);
            }
        } else if(menuItems.get(position) instanceof CustomMenu) {
            if(((CustomMenu)menuItems.get(position)).key.equals("LOGOUT_MENU")) {
                openMenuItem(menuItems.get(position), null, false, null);
            }
        }
        menuListView.smoothScrollToPosition(position);
    }

    public final void selectMenuItem(MenuItem menuItem) {
        // Items without a title are opened but not tracked.
        if (!TextUtils.isEmpty(menuItem.getTitle())) {
            EventTracker.getInstance().trackMenuItemView(menuItem);
        }
        String menuItemType = menuItem.getType();
        // Every type except GROUP opens its page right away and closes the drawer. Top-level
        // groups only expand or collapse, and nested groups open in the GROUP branch below.
        if (!menuItemType.equals("GROUP")) {
            closeDrawer();
            openMenuItem(menuItem, null, false, null);
        }
        if (menuItemType.equals("SHOWCASE")
                || menuItemType.equals("URL")
                || menuItemType.equals("LOYALTY")) {
            // Highlighting: a top-level item sets selectedId and clears selectedChildId. A child
            // clears selectedId and sets selectedChildId to parent id plus item id; for example,
            // parent "7" and item "12" give "712".
            if (TextUtils.isEmpty(menuItem.getParentId())) {
                menuAdapter.selectedId = menuItem.getId();
                menuAdapter.notifyDataSetChanged();
                menuAdapter.selectedChildId = "";
                menuAdapter.notifyDataSetChanged();
            } else {
                menuAdapter.selectedId = "";
                menuAdapter.notifyDataSetChanged();
                menuAdapter.selectedChildId = menuItem.getParentId() + menuItem.getId();
                menuAdapter.notifyDataSetChanged();
            }
            // Showcase, URL and loyalty pages show the logo in the toolbar instead of a title.
            titleTextView.setVisibility(View.GONE);
            compIv.setVisibility(View.VISIBLE);
        } else if(menuItemType.equals("BASKET")
                || menuItemType.equals("SEARCH")
                || menuItemType.equals("MY_ORDER")
                || menuItemType.equals("MY_ACCOUNT")
                || menuItemType.equals("GROUP")
                || menuItemType.equals("SHOPNEY_MESSAGE")) {
            // My account and my orders get a highlight and a title only when the user is logged
            // in. Otherwise, like the basket, search and remaining types in this list, they are
            // opened without a highlight or title change.
            if (menuItemType.equals("MY_ACCOUNT") && BelritoApplication.instance.loggedIn) {
                if (TextUtils.isEmpty(menuItem.getParentId())) {
                    menuAdapter.selectedId = menuItem.getId();
                    menuAdapter.notifyDataSetChanged();
                    menuAdapter.selectedChildId = "";
                    menuAdapter.notifyDataSetChanged();
                } else {
                    menuAdapter.selectedId = "";
                    menuAdapter.notifyDataSetChanged();
                    menuAdapter.selectedChildId = menuItem.getParentId() + menuItem.getId();
                    menuAdapter.notifyDataSetChanged();
                }
                titleTextView.setVisibility(View.VISIBLE);
                compIv.setVisibility(View.GONE);
                titleTextView.setText(menuItem.getTitle());
            } else if (menuItemType.equals("MY_ORDER") && BelritoApplication.instance.loggedIn) {
                if (TextUtils.isEmpty(menuItem.getParentId())) {
                    menuAdapter.selectedId = menuItem.getId();
                    menuAdapter.notifyDataSetChanged();
                    menuAdapter.selectedChildId = "";
                    menuAdapter.notifyDataSetChanged();
                } else {
                    menuAdapter.selectedId = "";
                    menuAdapter.notifyDataSetChanged();
                    menuAdapter.selectedChildId = menuItem.getParentId() + menuItem.getId();
                    menuAdapter.notifyDataSetChanged();
                }
                titleTextView.setVisibility(View.VISIBLE);
                compIv.setVisibility(View.GONE);
                titleTextView.setText(menuItem.getTitle());
            } else if (menuItemType.equals("GROUP")) {
                if (TextUtils.isEmpty(menuItem.getParentId())) {
                    // A top-level group toggles its expanded state: its id is added on the first
                    // tap and removed on the next, then the list is redrawn.
                    if (!menuAdapter.expandedIds.contains(menuItem.getId())) {
                        menuAdapter.expandedIds.add(menuItem.getId());
                    } else {
                        menuAdapter.expandedIds.remove(menuItem.getId());
                    }
                    menuAdapter.notifyDataSetChanged();
                } else {
                    titleTextView.setText(menuItem.getTitle());
                    titleTextView.setVisibility(View.VISIBLE);
                    compIv.setVisibility(View.GONE);
                    closeDrawer();
                    menuAdapter.selectedId = "";
                    menuAdapter.notifyDataSetChanged();
                    menuAdapter.selectedChildId = menuItem.getParentId() + menuItem.getId();
                    menuAdapter.notifyDataSetChanged();
                    openMenuItem(menuItem, null, false, null);
                }
            }
        } else {
            // Every other type shows its title and gets the highlight by the same parent and child
            // rule as above.
            if (TextUtils.isEmpty(menuItem.getParentId())) {
                menuAdapter.selectedId = menuItem.getId();
                menuAdapter.notifyDataSetChanged();
                menuAdapter.selectedChildId = "";
                menuAdapter.notifyDataSetChanged();
            } else {
                menuAdapter.selectedId = "";
                menuAdapter.notifyDataSetChanged();
                menuAdapter.selectedChildId = menuItem.getParentId() + menuItem.getId();
                menuAdapter.notifyDataSetChanged();
            }
            titleTextView.setVisibility(View.VISIBLE);
            compIv.setVisibility(View.GONE);
            titleTextView.setText(menuItem.getTitle());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OpenDrawerEvent event) {
        drawerLayout.openDrawer(GravityCompat.START);
        // Each drawer opening is recorded as a menu screen view.
        AnalyticsTracker.getInstance().trackScreenView(AnalyticsTracker.PageType.MENU.toString());
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEvent(ItemOpenEvent ev) {
        try (Realm realm = Realm.getDefaultInstance()) {
            // The lookup is done twice. selectMenuItem runs inside the try block, so the item it
            // gets is read while this Realm instance is still open.
            if(ev.menuId != null
                    && SessionManager.findMenuItem(realm,
                    ev.menuId)!= null) {
                selectMenuItem(SessionManager.findMenuItem(realm,
                        ev.menuId));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MenuItemSelectedEvent event) {
        // Marks the item as a child selection before selectMenuItem runs. selectMenuItem then sets
        // the highlight again according to the item's type and parent id.
        menuAdapter.selectedId = "";
        menuAdapter.notifyDataSetChanged();
        menuAdapter.selectedChildId =
                event.menuItem.getParentId() + event.menuItem.getId();
        menuAdapter.notifyDataSetChanged();
        selectMenuItem(event.menuItem);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BackButtonEvent event) {
        backButton.setVisibility(View.VISIBLE);
        menuButton.setVisibility(View.GONE);
        // Pushes the title shown now, so that onBackPressed can put it back when this page is
        // popped.
        titleHistory.add(titleTextView.getText().toString());
        titleTextView.setText(event.title);
        showTitleAfterBack = event.keepTitle;
        titleTextView.setVisibility(View.VISIBLE);
        compIv.setVisibility(View.GONE);
        // The toolbar back button follows the same path as the system back key.
        backButton.setOnClickListener(v -> onBackPressed());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PageTitleEvent event) {
        // Saves the current title for onBackPressed to restore, but unlike BackButtonEvent it
        // leaves the menu and back buttons unchanged.
        titleHistory.add(titleTextView.getText().toString());
        titleTextView.setText(event.title);
        titleTextView.setVisibility(View.VISIBLE);
        compIv.setVisibility(View.GONE);
    }

    /** A showcase opened a category's products in the container: its name is the title. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(app.events.CategorySelectedEvent event) {
        // The category name is set without being pushed onto titleHistory.
        titleTextView.setText(event.categoryName);
        titleTextView.setVisibility(View.VISIBLE);
        compIv.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProfileRefreshEvent event) {
        // transitionDuration is zero only while this click runs and is then set back to 320.
        transitionDuration = DEFAULT_VALUE;
        menuListView.performItemClick(
                menuListView.getAdapter().getView(0, null, null),
                0,
                menuListView.getAdapter().getItemId(0));
        transitionDuration = 320;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MenuReloadEvent event) {
        // Rebuilds the menu, gives the adapter the new list and clears menuChanged, so onResume
        // does not rebuild it a second time.
        loadMenu(null);
        menuAdapter.items = menuItems;
        menuAdapter.notifyDataSetChanged();
        BelritoApplication.instance.menuChanged = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseDrawerEvent event) {
        closeDrawer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CartClickedEvent event) {
        // Runs the cart button's own listener, so the basket opens the same way as from a toolbar
        // tap.
        cartButton.callOnClick();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UnhandledEvent event) {
        throw null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReloadMenuRequest event) {
        // Posted back onto the bus, so the reload runs through the MenuReloadEvent handler.
        EventBus.getDefault().post(new MenuReloadEvent());
    }

}
