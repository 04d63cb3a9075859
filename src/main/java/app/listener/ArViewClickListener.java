/*
 * Opens the product's media at the given position in an external AR viewer when clicked. The
 * adapter supplies both the product whose media list is indexed and the activity that starts the
 * view intent.
 */
package app.listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.belrito.base.adapter.ProductDetailImagePagerAdapter;

/**
 * Listener be open ar view click
 */
public final class ArViewClickListener implements View.OnClickListener{
    /**
     * Adapter
     */
    private final ProductDetailImagePagerAdapter adapter;
    /**
     * Position
     */
    private final int position;

    /**
     * Constructor
     */
    public ArViewClickListener(ProductDetailImagePagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Errors from building or starting the intent are caught here, so a click that fails
        // leaves the screen as it was.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The media URL at the stored position becomes the file query parameter, and mode is
            // set to ar_only so the viewer opens in AR.
            intent.setData(Uri.parse("https://arvr.google.com/scene-viewer/1.0").buildUpon()
                    .appendQueryParameter("file", adapter.product.getMediaList().get(position).getUrl())
                    .appendQueryParameter("mode", "ar_only").build());
            adapter.activity.startActivity(intent);
        } catch (Exception ex) {}
    }
}
