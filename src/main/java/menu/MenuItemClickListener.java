package menu;

import android.view.View;

import events.MenuItemSelectedEvent;

import model.MenuItem;

import org.greenrobot.eventbus.EventBus;

/**
 * This is onclick listener for Menu items
 */
public class MenuItemClickListener implements View.OnClickListener {
    public final MenuItem menuItem;

    public MenuItemClickListener(MenuAdapter menuAdapter, MenuItem menuItem) {
        this.menuItem = menuItem;
    }


    @Override
    public void onClick(View view) {
        // A click only posts an event carrying this item; the main screen's
        // onEvent(MenuItemSelectedEvent) does the handling.
        EventBus.getDefault().post(new MenuItemSelectedEvent(this.menuItem));
    }
}
