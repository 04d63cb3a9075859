package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.belrito.base.activity.ChooseVariantActivity;

import analytics.ShopUtils;

/**
 * Click listener used to launch the photo viewer for the selected product.
 *
 * <p>Creates an intent to the show-photo activity resolved via
 * {@link ShopUtils#getActivityClass(String, boolean)} and passes the product id along.</p>
 */
public class ShowPhotoClickListener implements View.OnClickListener {
    public final ChooseVariantActivity activity;

    /**
     * Creates a new listener for the supplied activity instance.
     *
     * @param activity the {@link ChooseVariantActivity} hosting the click target
     */
    public ShowPhotoClickListener(ChooseVariantActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the show-photo activity and forwards the product identifier.
     */
    @Override
    public void onClick(View view) {
        Class<?> targetCls =
                ShopUtils.getActivityClass("showPhoto", false);
        Intent intent = new Intent(this.activity, targetCls);
        // productId is read at click time, so the current value is sent.
        intent.putExtra("productId", this.activity.productId);
        // The receiving screen looks extras up by these key names, so renaming a key here breaks
        // the lookup.
        intent.putExtra("from", "chooseVariant");
        this.activity.startActivity(intent);
    }
}
