/*
 * Stores the model through SessionManager.save before reporting it as a success, so the callback
 * runs only after the save call has returned.
 */
package analytics;

public class DeliverResultRunnable implements Runnable {
    public final model.FastActionModel result;
    public final app.shopify2.ResultCallback2 callback;

    public DeliverResultRunnable(model.FastActionModel result, app.shopify2.ResultCallback2 callback) {
        this.result = result;
        this.callback = callback;
    }

    @Override
    public void run() {
        SessionManager.save(result);
        callback.onResult(true, result);
    }
}
