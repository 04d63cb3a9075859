package app.shopify2;

import io.swagger.client.ApiException;

/**
 * Reports a failed load of the store list (multi-store shops): logs the error with the request's
 * id and tells the callback, on the thread that runs it, that there is no list.
 */
public final class StoreListErrorTask implements Runnable {
    public final ApiException error;
    public final String requestId;
    public final ResultCallback callback;

    public StoreListErrorTask(ApiException error, String requestId, ResultCallback callback) {
        this.error = error;
        this.requestId = requestId;
        this.callback = callback;
    }

    @Override
    public void run() {
        ErrorLogger.log("", error, "ExampleShop", "/api/config/stores", requestId);
        callback.onResult(false, error);
    }
}
