/*
 * Runnable that saves a list through SessionManager and then reports that same list to the
 * callback as a success, on whatever thread runs it.
 */
package analytics;

import java.util.List;

import app.shopify2.ResultCallback2;

public class ListCommitRunnable implements Runnable {
    public final List items;
    public final ResultCallback2 callback;

    public ListCommitRunnable(List items, ResultCallback2 callback) {
        this.items = items;
        this.callback = callback;
    }


    @Override
    public void run() {
        SessionManager.saveResults(items);
        callback.onResult(true, items);
    }
}
