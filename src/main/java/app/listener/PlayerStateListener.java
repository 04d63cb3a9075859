/*
 * Keeps the overlays around an inline video in step with the ExoPlayer state. When playback ends,
 * the artwork comes back and the loading layout is hidden. When the playing state changes, the
 * thumbnail and artwork are hidden if playback has started, and the loading layout is made
 * visible. Only these two callbacks act, and the adapter passed in is not stored.
 */
package app.listener;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.ui.PlayerView;
import com.belrito.base.adapter.ProductDetailImagePagerAdapter;


import com.google.android.exoplayer2.Tracks;

/**
 * Shows and hides the video overlays as the player state changes
 */
public class PlayerStateListener implements Player.Listener {
    /**
     * Artwork view
     */
    private final ImageView artwork;
    /**
     * Loading layout
     */
    private final RelativeLayout loadingLayout;
    /**
     * Thumbnail view
     */
    private final ImageView thumbnail;
    /**
     * Video player view
     */
    private final PlayerView playerView;

    /**
     * Constructor
     */
    public PlayerStateListener(ProductDetailImagePagerAdapter adapter, ImageView artwork, RelativeLayout loadingLayout, ImageView thumbnail, PlayerView playerView) {
        this.artwork = artwork;
        this.loadingLayout = loadingLayout;
        this.thumbnail = thumbnail;
        this.playerView = playerView;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int state) {
        // Only STATE_ENDED is handled: the artwork returns as a cover and the loading layout is
        // hidden. Buffering and ready states change nothing here.
        if (state == Player.STATE_ENDED) {
            artwork.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        // The thumbnail and artwork are hidden only when playing starts; a pause leaves them as
        // they are.
        if (isPlaying) {
            thumbnail.setVisibility(View.GONE);
            artwork.setVisibility(View.GONE);
        }
        // These two steps run on every playing change, start or stop alike. Each time, the
        // controller is set to hide on touch and the loading layout becomes visible.
        playerView.setControllerHideOnTouch(true);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The remaining callbacks of Player.Listener are left empty, so those player events
     * change no view.
     */
    @Override
    public void onIsLoadingChanged(boolean enabled) {}

    @Override
    public void onEvents(Player player, Player.Events events) {}

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {}

    @Override
    public void onTracksChanged(Tracks trackGroups) {}

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {}

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {}

    @Override
    public void onPlaybackStateChanged(int playbackState) {}

    @Override
    public void onPlayerError(PlaybackException error) {}

    @Override
    public void onShuffleModeEnabledChanged(boolean enabled) {}

    @Override
    public void onPlaybackSuppressionReasonChanged(int repeatMode) {}

    @Override
    public void onMetadata(Metadata metadata) {}

    @Override
    public void onSkipSilenceEnabledChanged(boolean enabled) {}

    @Override
    public void onRepeatModeChanged(int repeatMode) {}

    @Override
    public void onRenderedFirstFrame() {}

    @Override
    public void onPlayerErrorChanged(PlaybackException error) {}

    @Override
    public void onAvailableCommandsChanged(Player.Commands commands) {}

    @Override
    public void onMediaItemTransition(MediaItem timeline, int reason) {}

    @Override
    public void onPositionDiscontinuity(int reason) {}

    @Override
    public void onMediaMetadataChanged(MediaMetadata metadata) {}
}
