/*
 * Shows a product's photos in a swipeable pager of zoomable images, read once from Realm by the
 * "productId" extra. Media entries with a null or "IMAGE" content type supply the URLs. With none
 * of those, the product's single image URL is used instead. The pager starts at the "position"
 * extra, and back sets "lastPosition" as the result before finishing.
 */
package com.belrito.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belrito.R;
import com.belrito.base.model.Media;
import com.belrito.base.view.TouchImageView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import app.callbacks.ShareClickListener;
import io.realm.Realm;
import model.Product;

/**
 * The photos of a product full screen and zoomable (extras "productId" and the starting
 * "position"); closing hands the last shown position back as "lastPosition", so the detail
 * screen's pager follows. "Add to cart" opens the product's variant chooser.
 */
public class CommonShowPhotoActivity extends BelritoBaseActivity {
    public ViewPager photoPager;
    /**
     * Filled only in onCreate before the adapter is set, and the adapter reads its size and URLs.
     */
    public final List<String> photoUrls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_show_photo);
        // The Realm instance is opened for this lookup only and closed once the URLs have been
        // copied into photoUrls.
        Realm realm = Realm.getDefaultInstance();
        Product product = realm.where(Product.class)
                .equalTo("id", getIntent().getStringExtra("productId")).findFirst();
        if (product != null && product.getMediaList() != null) {
            for (Media media : product.getMediaList()) {
                // A null content type counts as an image, so media without a type is still shown.
                if (media.getMediaContentType() == null || "IMAGE".equals(media.getMediaContentType())) {
                    photoUrls.add(media.getUrl());
                }
            }
        }
        // Fallback only when the filter kept nothing. If the product is missing or has no image
        // URL either, the pager has zero pages.
        if (photoUrls.isEmpty() && product != null && product.getImageUrl() != null) {
            photoUrls.add(product.getImageUrl());
        }
        // Closed only after the URLs are copied out as strings, so the adapter never reads the
        // Realm objects.
        realm.close();
        photoPager = findViewById(R.id.photoPager);
        photoPager.setAdapter(new PhotoAdapter());
        // The jump has no animation. ViewPager clamps the index to the page range: for example,
        // "position" 5 with 3 photos opens on page 2.
        photoPager.setCurrentItem(getIntent().getIntExtra("position", 0), false);
        findViewById(R.id.closeBtn).setOnClickListener(new ShareClickListener(this, 0));
        // The photos of the variant chooser (ShowPhotoClickListener, from "chooseVariant") go back
        // to it; the detail screen's photos open it for the product.
        View addToCart = findViewById(R.id.addToCartBtn);
        addToCart.setVisibility(product == null || "chooseVariant".equals(getIntent().getStringExtra("from")) ? View.GONE : View.VISIBLE);
        addToCart.setOnClickListener(v -> startActivity(new Intent(this, ChooseVariantActivity.class)
                .putExtra("productId", getIntent().getStringExtra("productId"))));
    }

    @Override
    public void onBackPressed() {
        // The result has to be set before super.onBackPressed() finishes the activity, or the
        // caller would not receive lastPosition.
        setResult(RESULT_OK, new Intent().putExtra("lastPosition", photoPager.getCurrentItem()));
        super.onBackPressed();
    }

    private class PhotoAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return photoUrls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as its key, so key and view are
            // compared by identity.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page gets a new zoomable view, and Glide loads the URL into it asynchronously.
            TouchImageView photo = new TouchImageView(CommonShowPhotoActivity.this);
            Glide.with(CommonShowPhotoActivity.this).load(photoUrls.get(position)).into(photo);
            container.addView(photo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photo;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the view that instantiateItem added for this position, keeping the container
            // to the pages ViewPager holds.
            container.removeView((View) object);
        }
    }
}
