package app.events;

import com.belrito.base.model.Media;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Asks the product detail screen to play a media item fullscreen from {@code position} (ms); the
 * player view is the inline one that the fullscreen screen hands the position back to.
 */
public class MediaPositionEvent {
    public Media media;
    public long position;
    public PlayerView playerView;

    public MediaPositionEvent() {
    }

    public MediaPositionEvent(PlayerView playerView) {
        this.playerView = playerView;
    }
}
