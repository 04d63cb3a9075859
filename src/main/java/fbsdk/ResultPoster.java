package fbsdk;

import java.util.List;

import app.shopify2.ResultCallback;

/**
 * Hands a loaded list to its callback as a success, on the thread that runs it (start-up posts it
 * to the main thread). kind is the role its caller asks for; the store list uses 1.
 */
public final class ResultPoster implements Runnable {
    public final ResultCallback callback;
    public final List list;
    public final int kind;

    public ResultPoster(ResultCallback callback, List list, int kind) {
        this.callback = callback;
        this.list = list;
        this.kind = kind;
    }

    @Override
    public void run() {
        callback.onResult(true, list);
    }
}
