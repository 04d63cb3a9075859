package app.tasks;

import android.view.View;

import com.belrito.base.activity.DetailTabDescriptionActivity;

import analytics.BoolCallback;
import analytics.SessionManager;
import io.realm.Realm;
import model.ProductItem;

/**
 * Receives the load of a product linked from a description's HTML (DetailTabWebClient) by its
 * handle: once loaded, the product is read from the store and its page opened; otherwise the
 * progress bar the link showed is hidden again.
 */
public class ProductLoadListener implements BoolCallback {

    public final DetailTabDescriptionActivity activity;
    public final String handle;

    public ProductLoadListener(DetailTabDescriptionActivity activity, String handle) {
        this.activity = activity;
        this.handle = handle;
    }

    @Override
    public void onResult(boolean loaded) {
        activity.runOnUiThread(() -> {
            try (Realm realm = loaded ? Realm.getDefaultInstance() : null) {
                ProductItem product = realm != null
                        ? SessionManager.getProductByHandle(realm, handle) : null;
                if (product != null) {
                    activity.showProduct(product);
                } else {
                    activity.progressBar.setVisibility(View.GONE);
                }
            }
        });
    }
}
