package app.shopify2;

/**
 * A result handed back as a success flag and an optional payload (a message, a list, a token).
 * It is the same callback as {@link ResultCallback2}, so a ResultCallback goes wherever one is
 * asked for.
 */
public interface ResultCallback extends ResultCallback2 {

    /** The same result under the second name some callbacks use. */
    default void onComplete(boolean success, Object... payload) {
        onResult(success, payload);
    }
}
