/*
 * Pauses an inline player and posts a MediaPositionEvent carrying the player view, the media and
 * the playback position, so subscribers receive the point where playback stopped.
 */
package app.listener;

import android.view.View;

import app.events.MediaPositionEvent;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.belrito.base.model.Media;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts the media with the current playback position
 */
public final class MediaPlayClickListener implements View.OnClickListener{
    /**
     * Video player
     */
    private final SimpleExoPlayer player;
    /**
     * Media
     */
    private final Media media;
    /**
     * Video player view
     */
    private final PlayerView playerView;

    /**
     * Constructor
     */
    public MediaPlayClickListener(PlayerView playerView, Media media, SimpleExoPlayer player) {
        this.playerView = playerView;
        this.media = media;
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        MediaPositionEvent mediaPositionEvent = new MediaPositionEvent(playerView);
        mediaPositionEvent.media = media;
        // Pausing first freezes playback, so the position read next is where it stopped. ExoPlayer
        // reports that position in milliseconds.
        player.pause();
        long position = player.getCurrentPosition();
        mediaPositionEvent.position =  position;
        EventBus.getDefault().post(mediaPositionEvent);
    }
}
