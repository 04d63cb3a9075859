package baseutil;

/**
 * The product-view tracker the detail screen asks for when it shows; the view events themselves
 * are sent by the screen (analytics fan-out), so this only hands out the one instance.
 */
public final class ProductViewTracker {
    private static final ProductViewTracker INSTANCE = new ProductViewTracker();

    private ProductViewTracker() {
    }

    public static ProductViewTracker getInstance() {
        return INSTANCE;
    }
}
