/*
 * Keeps a video container and its overlay images in step with ExoPlayer state. The container hides
 * when playback ends and shows again, with its buffer view, whenever the playing state changes.
 */
package app.callbacks

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView

class PlayerStateListener(val container: RelativeLayout, val coverView: ImageView,
                          val placeholderView: ImageView, val playerView: PlayerView,
                          val bufferView: ImageView) : Player.Listener {

    override fun onPlayerStateChanged(isPlaying: Boolean, what: Int) {
        // 4: playback has ended
        if(what == 4){
            // Hides the whole container once playback ends; onIsPlayingChanged makes it visible again.
            container.visibility = View.GONE
        }
    }

    /**
     * Runs on both start and stop. Cover and placeholder hide only when playing starts and are not
     * shown again here.
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        if (isPlaying){
            coverView.visibility = View.GONE
            placeholderView.visibility = View.GONE
        }
        playerView.setControllerHideOnTouch(true)
        container.visibility = View.VISIBLE
        bufferView.visibility = View.VISIBLE
    }
}
