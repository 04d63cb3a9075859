package app.tasks;

import java.util.List;

/**
 * Receives the products of a collection and its title (both null when loading failed). The
 * collection loaders call it {@code onLoaded}; PermissionRunnable's empty-result branch calls it
 * {@code onResult}.
 */
public interface ProductsCallback {
    void onLoaded(List products, String title);

    default void onResult(List products, String title) {
        onLoaded(products, title);
    }
}
