package app.shopify2;

/**
 * The retry that start-up hands to {@link analytics.RequestListener#onError} with a failure: the
 * screen offers it (a "try again" button), and taking it runs start-up again from the start.
 */
public final class RetryCallback {
    public final AppInitializer initializer;

    public RetryCallback(AppInitializer initializer) {
        this.initializer = initializer;
    }

    /** Runs start-up again; {@code answer} is the user's choice on the dialog ("YES"). */
    public void retry(String answer) {
        initializer.syncFavorites();
    }
}
