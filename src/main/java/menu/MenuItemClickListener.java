package menu;

import android.view.View;

import events.MenuItemClickEvent;

import model.MenuItem;

import yf.c_2;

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
        // A click only posts an event carrying this item; the receiver of MenuItemClickEvent does
        // the handling.
        c_2.b().f(new MenuItemClickEvent(this.menuItem));
    }
}
