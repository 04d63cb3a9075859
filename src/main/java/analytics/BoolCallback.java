package analytics;

/**
 * A callback that reports one boolean result.
 */
public interface BoolCallback {
    void onResult(boolean b);
}
