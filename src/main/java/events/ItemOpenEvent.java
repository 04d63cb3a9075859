package events;

/** Asks the main screen to open the drawer menu item with the given id. */
public class ItemOpenEvent {

    public final String menuId;

    public ItemOpenEvent(String menuId) {
        this.menuId = menuId;
    }
}
