/*
 * Starts playback of a product video. External videos go to ExternalVideoActivity by URL. Other
 * media play in the given inline player, which is prepared, announced with a PlayerPreparedEvent,
 * rewound if it has reached its end and set to play when ready.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import app.events.PlayerPreparedEvent;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.belrito.base.activity.ExternalVideoActivity;
import com.belrito.base.adapter.ProductDetailImagePagerAdapter;
import com.belrito.base.model.Media;

import org.greenrobot.eventbus.EventBus;

/**
 * Listener be play click
 */
public class VideoPlayClickListener implements View.OnClickListener{
    /**
     * Video player
     */
    private final SimpleExoPlayer player;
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
    public VideoPlayClickListener(ProductDetailImagePagerAdapter adapter, Media media, SimpleExoPlayer player) {
        this.adapter = adapter;
        this.media = media;
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        // A null content type falls through to inline playback.
        if (media.getMediaContentType() != null && media.getMediaContentType().equals("EXTERNAL_VIDEO")) {
            Intent intent = new Intent(adapter.activity, ExternalVideoActivity.class);
            intent.putExtra("url",media.getUrl());
            adapter.activity.startActivity(intent);
        } else {
            player.prepare();
            // PlayerPreparedEvent is posted after prepare() and before playback starts.
            EventBus.getDefault().post(new PlayerPreparedEvent());
            // For example, when the duration and the position are both 5000, playback restarts at 0.
            if (player.getDuration() <= player.getCurrentPosition()) {
                player.seekTo(0);
            }
            // setPlayWhenReady(true) starts playback once the player has buffered enough, not
            // necessarily at once.
            player.setPlayWhenReady(true);
        }
    }
}
