/*
 * AppsFlyer link response listener. On success it posts a ShareTextRunnable carrying the returned
 * link string to the main looper, so the share chooser opens on the UI thread.
 */
package analytics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appsflyer.CreateOneLinkHttpTask;

import model.ProductItem;

public class ShareLinkResponseListener implements CreateOneLinkHttpTask.ResponseListener {

    public final Context context;
    public final ProductItem product;

    public ShareLinkResponseListener(ProductItem product, Context context) {
        this.product = product;
        this.context = context;
    }

    @Override
    public void onResponse(String s) {
        new Handler(Looper.getMainLooper()).post(new ShareTextRunnable(s, product, context));
    }

    /**
     * Errors are ignored, so no share chooser opens when link creation fails.
     */
    @Override
    public void onResponseError(String s) {

    }
}
