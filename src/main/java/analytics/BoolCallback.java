package analytics;

/**
 * A callback that reports one boolean result.
 */
public interface BoolCallback {
    void onResult(boolean b);

    /** The same report under the name the product preload calls it by. */
    default void onDone(boolean b) {
        onResult(b);
    }
}
