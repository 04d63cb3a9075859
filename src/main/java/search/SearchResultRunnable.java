package search;

import app.shopify2.ResultCallback2;

/**
 * Runs on the UI thread when the Storefront answered a predictive search (kind 2) with errors:
 * the search's callback is told of the failure.
 */
public final class SearchResultRunnable implements Runnable {
    public final ResultCallback2 callback;
    public final Object response;
    public final int kind;

    public SearchResultRunnable(ResultCallback2 callback, Object response, int kind) {
        this.callback = callback;
        this.response = response;
        this.kind = kind;
    }

    @Override
    public void run() {
        callback.onResult(false);
    }
}
