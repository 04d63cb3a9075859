/*
 * Stores a list through SessionManager and reports it to a ResultCallback2 as a success.
 */
package analytics;

import app.shopify2.ResultCallback2;

import java.util.List;

public final class ListRefreshTask implements Runnable {
    public final boolean flag;
    public final Object[] args;
    public final ResultCallback2 callback;
    public final List items;

    public ListRefreshTask(boolean flag, Object[] args, ResultCallback2 callback, List items) {
        this.flag = flag;
        this.args = args;
        this.callback = callback;
        this.items = items;
    }

    @Override
    public final void run() {
        boolean flag = this.flag;
        Object[] args = this.args;
        ResultCallback2 callback = this.callback;
        List items = this.items;
        // With a true flag, the first argument is cast to a List, so it must exist and be a List.
        // With a false flag, the prepared items replace it, and the callback is still told true.
        if (flag) {
            SessionManager.saveResults((List) args[0]);
            callback.onResult(true, args[0]);
        } else {
            SessionManager.saveResults(items);
            callback.onResult(true, items);
        }
    }
}
