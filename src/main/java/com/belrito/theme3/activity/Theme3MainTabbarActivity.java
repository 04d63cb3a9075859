/*
 * Builds a bottom tab bar from the loaded menu and keeps the toolbar's title, logo and back button
 * in step with the fragment back stack. onCreate loads the menu with buildTabs as its callback and
 * opens the first tab, and selectTab empties the back stack and titleHistory before opening a
 * tab's page. The event handlers push the current title onto titleHistory when a deeper page sets
 * its own, and onBackPressed restores one title per pop, so the history and the back stack grow
 * and shrink together.
 */
package com.belrito.theme3.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belrito.R;
import com.belrito.base.activity.ThemeBaseActivity;
import com.belrito.base.util.ActivityFunction;
import com.belrito.base.view.BelritoTextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import analytics.SessionManager;
import analytics.ShopUtils;
import events.BackButtonEvent;
import events.PageTitleEvent;
import io.realm.Realm;
import model.MenuItem;

/**
 * Tab bar main screen of theme 3: one tab a top-level menu entry at the bottom, the toolbar
 * (logo or title, back, chat) on top. The first tab opens on start.
 */
@ActivityFunction
public class Theme3MainTabbarActivity extends ThemeBaseActivity {

    public LinearLayout tabLayout;
    public FrameLayout backButton;
    public FrameLayout chatButton;
    public ImageView compIv;
    /** Position of the tab shown. */
    public int selectedTab = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tabbar_theme3);
        titleTextView = findViewById(R.id.titleTv);
        compIv = findViewById(R.id.compIv);
        tabLayout = findViewById(R.id.tabLayout);
        backButton = findViewById(R.id.backBtn);
        // The back, chat and tab clicks are this screen's own; the shared listeners that also
        // name them (ShareClickListener, NavigationClickListener2) serve screens of other areas.
        backButton.setOnClickListener(v -> onBackPressed());
        chatButton = findViewById(R.id.chat_button);
        // The Realm instance is only needed to read the chat setting; try-with-resources closes it
        // again right away.
        try (Realm realm = Realm.getDefaultInstance()) {
            chatButton.setVisibility(SessionManager.getSettings(realm).isChatEnabled()
                    ? View.VISIBLE : View.GONE);
        }
        chatButton.setOnClickListener(v -> ShopUtils.openChat(this));
        loadMenu(this::buildTabs);
        // The first tab is opened here only if menuItems already holds entries when loadMenu
        // returns.
        if (!menuItems.isEmpty()) {
            selectTab(0);
        }
    }

    /** One tab a top-level menu entry, in menu order. */
    public void buildTabs() {
        tabLayout.removeAllViews();
        for (int i = 0; i < menuItems.size(); i++) {
            // Menu entries of other types get no tab.
            if (!(menuItems.get(i) instanceof MenuItem)) {
                continue;
            }
            MenuItem item = (MenuItem) menuItems.get(i);
            BelritoTextView tab = new BelritoTextView(this);
            tab.setText(item.getTitle());
            tab.setGravity(Gravity.CENTER);
            // Zero width with weight 1 splits the bar evenly, so four tabs get a quarter each.
            tab.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
            // The click keeps the menu index of its entry.
            final int position = i;
            tab.setOnClickListener(v -> selectTab(position));
            tabLayout.addView(tab);
        }
    }

    /** Opens the tab's page and marks the tab with its selected colour. */
    public void selectTab(int position) {
        MenuItem item = (MenuItem) menuItems.get(position);
        selectedTab = position;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            MenuItem tabItem = (MenuItem) menuItems.get(i);
            // The chosen tab takes its selected colour and the others their normal one; an empty
            // colour string leaves that tab's colour as it is.
            String color = i == position ? tabItem.getSelectedColor() : tabItem.getTextColor();
            if (!TextUtils.isEmpty(color)) {
                ((BelritoTextView) tabLayout.getChildAt(i)).setTextColor(Color.parseColor(color));
            }
        }
        // Every back-stack entry is popped so the tab's page starts at the root; the title history
        // is cleared and the back button hidden to match.
        getSupportFragmentManager().popBackStackImmediate(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        titleHistory.clear();
        backButton.setVisibility(View.GONE);
        titleTextView.setText(item.getTitle());
        // A showcase tab shows the logo in place of the title.
        boolean showLogo = "SHOWCASE".equals(item.getType());
        titleTextView.setVisibility(showLogo ? View.GONE : View.VISIBLE);
        compIv.setVisibility(showLogo ? View.VISIBLE : View.GONE);
        openMenuItem(item, null, false, null);
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // The fragment is popped first, then its title is restored, and the back button stays
            // only while entries remain: with two entries, one back leaves one and the button
            // visible.
            super.onBackPressed();
            if (!titleHistory.isEmpty()) {
                titleTextView.setText(titleHistory.remove(titleHistory.size() - 1));
            }
            backButton.setVisibility(getSupportFragmentManager().getBackStackEntryCount() > 0 ? View.VISIBLE : View.GONE);
        } else if (selectedTab > 0) {
            selectTab(0);
        } else {
            ShopUtils.showExitDialog(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BackButtonEvent event) {
        backButton.setVisibility(View.VISIBLE);
        // The current title is saved so onBackPressed can restore it when this deeper page is
        // popped.
        titleHistory.add(titleTextView.getText().toString());
        titleTextView.setText(event.title);
        titleTextView.setVisibility(View.VISIBLE);
        compIv.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PageTitleEvent event) {
        // Unlike a back-button event, this pushes the title without showing the back button.
        titleHistory.add(titleTextView.getText().toString());
        titleTextView.setText(event.title);
        titleTextView.setVisibility(View.VISIBLE);
        compIv.setVisibility(View.GONE);
    }
}
