/*
 * Runnable that stores a language list in SessionManager and then passes it to a callback. On
 * success it uses the first result, and otherwise the fallback list.
 */
package analytics;

import app.shopify2.ResultCallback2;

import java.util.List;

public final class MainThreadDelivery implements Runnable {
    public final boolean success;
    public final Object[] results;
    public final ResultCallback2 callback;
    public final List list;

    @Override
    public final void run() {
        boolean localLoginRecommended = this.success;
        // On success, results must hold a List at position 0. The stored list and the one passed
        // on are the same object.
        if (localLoginRecommended) {
            Object[] localFinalResult = this.results;
            SessionManager.setLanguages((List) localFinalResult[0]);
            this.callback.onResult(true, localFinalResult[0]);
        } else {
            // A failed lookup still reports true to the callback, with the fallback list standing
            // in for the fetched one.
            SessionManager.setLanguages(this.list);
            this.callback.onResult(true, this.list);
        }
    }

    public MainThreadDelivery(final boolean loginRecommended, final Object[] localFinalResult,
                       final ResultCallback2 callback, final List localAllLanguages) {
        this.success = loginRecommended;
        this.results = localFinalResult;
        this.callback = callback;
        this.list = localAllLanguages;
    }
}
