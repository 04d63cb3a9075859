/*
 * Shows the progress dialog, then asks AppInitializer to enable a product by id. Both ids go to
 * ProductEnableCallback, which handles the reply.
 */
package app.callbacks;

import com.belrito.base.activity.CustomizeProductDetailActivity;

import app.shopify2.AppInitializer;

public final class ProductLoadRunnable implements Runnable {
    public final CustomizeProductDetailActivity.WebAppInterface activity;
    public final long id;
    public final long otherId;

    @Override
    public final void run() {
        CustomizeProductDetailActivity.WebAppInterface task = this.activity;
        long id = this.id;
        long otherId = this.otherId;
        // The dialog is shown before the request so that it covers the time spent waiting. This
        // runnable never dismisses it.
        task.outer.progressDialog.show();
        // The id is sent as its decimal string, for example 1234 becomes "1234". otherId is not
        // part of the request and only goes to the callback.
        AppInitializer.enableZakekeProduct(String.valueOf(id), new CustomizeProductDetailActivity.WebAppInterface.ProductEnableCallback(task, id, otherId));
    }

    public ProductLoadRunnable(CustomizeProductDetailActivity.WebAppInterface activity, long id, long otherId) {
        this.activity = activity;
        this.id = id;
        this.otherId = otherId;
    }
}
