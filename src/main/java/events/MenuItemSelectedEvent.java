package events;

import model.MenuItem;

/** Posted when a child row of a drawer menu group is tapped; the main screen selects the item. */
public class MenuItemSelectedEvent {

    public final MenuItem menuItem;

    public MenuItemSelectedEvent(MenuItem menuItem) {
        this.menuItem = menuItem;
    }
}
