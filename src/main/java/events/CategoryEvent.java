package events;

/**
 * Posted on EventBus when a showcase opens a category's product list after the category was
 * fetched; carries the category's id.
 */
public final class CategoryEvent {
    public final String categoryId;

    public CategoryEvent(String categoryId) {
        this.categoryId = categoryId;
    }
}
