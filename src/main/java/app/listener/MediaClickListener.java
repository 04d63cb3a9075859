/*
 * Handles a click on one media entry of the product image pager. External videos open in
 * ExternalVideoActivity with their URL. Any other media is posted on the default EventBus as a
 * MediaPositionEvent, and subscribers handle it from there.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import app.events.MediaPositionEvent;

import com.belrito.base.activity.ExternalVideoActivity;
import com.belrito.base.adapter.ProductDetailImagePagerAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * Listener be media click
 */
public final class MediaClickListener implements View.OnClickListener{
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
    public MediaClickListener(ProductDetailImagePagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Because the null check comes before equals, media with no content type takes the event
        // path.
        if (adapter.product.getMediaList().get(position).getMediaContentType() != null && adapter.product.getMediaList().get(position).getMediaContentType().equals("EXTERNAL_VIDEO")) {
            Intent intent = new Intent(adapter.activity, ExternalVideoActivity.class);
            intent.putExtra("url",adapter.product.getMediaList().get(position).getUrl());
            adapter.activity.startActivity(intent);
        } else {
            MediaPositionEvent mediaPositionEvent = new MediaPositionEvent();
            mediaPositionEvent.media =adapter.product.getMediaList().get(position);
            // The position is fixed at 0 here, whereas MediaPlayClickListener sends the player's
            // current position.
            mediaPositionEvent.position = 0l;
            EventBus.getDefault().post(mediaPositionEvent);
        }
    }
}
