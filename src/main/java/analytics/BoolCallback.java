package analytics;

/**
 * A callback that reports one boolean result.
 */
public interface BoolCallback {
    void onResult(boolean b);

    /** The same result under the name start-up's product preload uses. */
    default void onDone(boolean b) {
        onResult(b);
    }
}
