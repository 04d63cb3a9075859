package loading;

/** A loading overlay shown over a screen while its first page loads (LoadingCallbackImpl). */
public interface LoadingCallback {
}
