package app.listener;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.a0_2;
import com.google.android.exoplayer2.b0_2;
import com.google.android.exoplayer2.p_2;
import com.google.android.exoplayer2.t_2;
import com.google.android.exoplayer2.ui.PlayerView;
import com.belrito.base.adapter.ProductDetailImagePagerAdapter;

import sources.TrackGroupSet;

import tracks.TrackSelectionSet;
import tracks.TrackState;

/**
 * Shows and hides the video overlays as the player state changes
 */
public class PlayerStateListener implements Player.c_2 {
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
    public void I(boolean playWhenReady, int state) {
        // When playback ends, the artwork is shown again and the loading layout is hidden. Other
        // states change nothing here.
        if (state == Player.STATE_ENDED) {
            artwork.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void k0(boolean isPlaying) {
        // Thumbnail and artwork are hidden only when playback starts. The two lines after this
        // block run for both true and false, so the loading layout is shown even when playback
        // stops.
        if (isPlaying) {
            thumbnail.setVisibility(View.GONE);
            artwork.setVisibility(View.GONE);
        }
        playerView.setControllerHideOnTouch(true);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The remaining callbacks are required by Player.c_2 and left empty, so those player events
     * change no view.
     */
    @Override
    public void C(boolean enabled) {}

    @Override
    public void D(Player player, Player.d_2 events) {}

    @Override
    public void Q(p_2 timeline, int reason) {}

    @Override
    public void T(TrackState trackGroups) {}

    @Override
    public void Z(TrackGroupSet trackGroup, TrackSelectionSet trackSelections) {}

    @Override
    public void b0(boolean playWhenReady, int reason) {}

    @Override
    public void d0(t_2 playbackParameters) {}

    @Override
    public void f(Player.f_2 oldPosition, Player.f_2 newPosition, int reason) {}

    @Override
    public void g(int playbackState) {}

    @Override
    public void g0(PlaybackException error) {}

    @Override
    public void h(boolean enabled) {}

    @Override
    public void i(int repeatMode) {}

    @Override
    public void m(b0_2 metadata) {}

    @Override
    public void o(boolean enabled) {}

    @Override
    public void onRepeatModeChanged(int repeatMode) {}

    @Override
    public void p() {}

    @Override
    public void q(PlaybackException error) {}

    @Override
    public void r(Player.b_2 commands) {}

    @Override
    public void t(a0_2 timeline, int reason) {}

    @Override
    public void v(int reason) {}

    @Override
    public void z(MediaMetadata metadata) {}
}
