/*
 * Opens the order screen from a menu item, or sends a logged-out user to login first. The login
 * intent records that it came from "order" and which menu id was used. A logged-in user gets an
 * "order" fragment swapped into the container.
 */
package app.callbacks;

import android.content.Context;
import android.content.Intent;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonLoginActivity;
import com.belrito.base.activity.ThemeBaseActivity;

import com.belrito.R;
import model.MenuItem;
import analytics.ShopUtils;

import java.util.Objects;

public final class OrderNavigationRunnable implements Runnable {

    public final ThemeBaseActivity activity;
    public final boolean useMenuTag;
    public final MenuItem menuItem;
    public final Context context;
    public final Short option;

    public OrderNavigationRunnable(ThemeBaseActivity themeBaseActivity, boolean useMenuTag, MenuItem menuItem, Context context, Short option) {
        this.activity = themeBaseActivity;
        this.useMenuTag = useMenuTag;
        this.menuItem = menuItem;
        this.context = context;
        this.option = option;
    }

    @Override
    public final void run() {
        String tag;
        ThemeBaseActivity themeBaseActivity = this.activity;
        boolean useMenuTag = this.useMenuTag;
        MenuItem menuItem = this.menuItem;
        Context context = this.context;
        Short option = this.option;
        Objects.requireNonNull(themeBaseActivity);
        if (useMenuTag) {
            // The menu id becomes the fragment tag only when useMenuTag is set, otherwise the tag
            // is null.
            tag = menuItem.getId();
        } else {
            tag = null;
        }
        if (!BelritoApplication.instance.loggedIn) {
            Intent intent = new Intent(context, CommonLoginActivity.class);
            intent.putExtra("from", "order");
            // The menu item is read here even when useMenuTag is false, so it must be non-null
            // whenever the user is logged out.
            intent.putExtra("menuId", menuItem.getId());
            themeBaseActivity.startActivity(intent);
            return;
        }
        // Option is passed unchanged to replaceFragment, and R.id.container is the view that
        // receives the fragment.
        themeBaseActivity.replaceFragment(R.id.container, themeBaseActivity, ShopUtils.createFragment("order", false, themeBaseActivity, null), tag, option);
    }
}
