/*
 * Opens the activity registered as showPhoto for the product shown in the image pager. It passes
 * the product id and the clicked position and waits for a result with request code 1.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import analytics.ShopUtils;

import com.belrito.base.adapter.ProductDetailImagePagerAdapter;

/**
 * Listener be photo open click
 */
public final class PhotoOpenClickListener implements View.OnClickListener{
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
    public PhotoOpenClickListener(ProductDetailImagePagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v){
        Class<?> zclass = ShopUtils.getActivityClass("showPhoto", false);
        // getActivityClass may return null, and in that case the click does nothing.
        if (zclass != null) {
            Intent intent = new Intent(adapter.activity, zclass);
            intent.putExtra("productId", adapter.product.getProductId());
            intent.putExtra("position", position);
            // price is sent empty and salePrice as a null String; the cast selects the String
            // overload of putExtra.
            intent.putExtra("price", "");
            intent.putExtra("salePrice", (String)null);
            adapter.activity.startActivityForResult(intent, 1);
        }
    }
}
