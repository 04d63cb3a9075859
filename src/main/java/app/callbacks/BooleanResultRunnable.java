package app.callbacks;

import android.view.View;

import com.belrito.base.activity.DetailTabDescriptionActivity;

import analytics.SessionManager;
import io.realm.Realm;
import model.ProductItem;

/**
 * The end, on the UI thread, of loading a product that a link in a description tab names
 * (ResponseBinder as the load's callback, kind 1): the loading view goes, and a product that loaded
 * opens on its screen.
 */
public final class BooleanResultRunnable implements Runnable {
    public final DetailTabDescriptionActivity activity;
    public final boolean loaded;
    public final String handle;
    public final int kind;

    public BooleanResultRunnable(DetailTabDescriptionActivity activity, boolean loaded, String handle, int kind) {
        this.activity = activity;
        this.loaded = loaded;
        this.handle = handle;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.getLoadingView().setVisibility(View.GONE);
        Realm realm = loaded ? Realm.getDefaultInstance() : null;
        try {
            ProductItem product = realm != null ? SessionManager.getProductByHandle(realm, handle) : null;
            if (product != null) {
                activity.showProduct(product);
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }
}
