package app.listener;

import android.content.Intent;
import android.view.View;

import app.events.PlayerPreparedEvent;

import com.google.android.exoplayer2.w_2;
import com.belrito.base.activity.ExternalVideoActivity;
import com.belrito.base.adapter.ProductDetailImagePagerAdapter;
import com.belrito.base.model.Media;

import yf.c_2;

/**
 * Listener be play click
 */
public class VideoPlayClickListener implements View.OnClickListener{
    /**
     * Video player
     */
    private final w_2 player;
    /**
     * Adapter
     */
    private final ProductDetailImagePagerAdapter adapter;
    /**
     * Media
     */
    private final Media media;

    /**
     * Constructor
     */
    public VideoPlayClickListener(ProductDetailImagePagerAdapter adapter, Media media, w_2 player) {
        this.adapter = adapter;
        this.media = media;
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        // The null check comes first, so media without a content type plays in place instead of
        // opening as an external video.
        if (media.getMediaContentType() != null && media.getMediaContentType().equals("EXTERNAL_VIDEO")) {
            Intent intent = new Intent(adapter.activity, ExternalVideoActivity.class);
            intent.putExtra("url",media.getUrl());
            adapter.activity.startActivity(intent);
        } else {
            player.prepare();
            // PlayerPreparedEvent is posted after prepare() and before u(true).
            c_2.b().f(new PlayerPreparedEvent());
            // For example, when G() and S() both return 5000, 0 is passed to Y() before u(true).
            if (player.G() <= player.S()) {
                player.Y(0);
            }
            player.u(true);
        }
    }
}
