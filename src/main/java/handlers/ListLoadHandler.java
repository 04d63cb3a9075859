package handlers;

/** Told when a product list page has been loaded and shown ({@code true}). */
public interface ListLoadHandler {
    void onListLoaded(boolean loaded);
}
