package app.events;

/** Posted when a showcase opens a category's product list; carries the category name (page title). */
public class CategorySelectedEvent {

    public final String categoryName;

    public CategorySelectedEvent(String categoryName) {
        this.categoryName = categoryName;
    }
}
