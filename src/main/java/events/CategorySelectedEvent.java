package events;

/**
 * Posted on EventBus when the item at a position of a showcase list is selected; carries the
 * position and the item's id, for the screen that shows that showcase.
 */
public final class CategorySelectedEvent {
    public final int position;
    public final String id;

    public CategorySelectedEvent(int position, String id) {
        this.position = position;
        this.id = id;
    }
}
