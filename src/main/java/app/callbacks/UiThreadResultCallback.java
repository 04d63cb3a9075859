package app.callbacks;

import app.shopify2.ResultCallback2;

/**
 * Bridges background-thread search results back to the UI thread
 * for {@link SearchQueryListener}.
 */
public final class UiThreadResultCallback implements ResultCallback2 {
    public final SearchQueryListener owner;

    public UiThreadResultCallback(SearchQueryListener owner) {
        this.owner = owner;
    }

    /**
     * Posts the search response back to the activity's UI thread for further handling.
     *
     * @param success true if api response is successful
     * @param objects success object from api
     */
    @Override
    public void onResult(boolean success, Object... objects) {
        // The result may arrive on a background thread. SearchResultRunnable receives only the
        // result, not the owner.
        owner.activity.runOnUiThread(
                new SearchResultRunnable(success, objects));
    }
}
