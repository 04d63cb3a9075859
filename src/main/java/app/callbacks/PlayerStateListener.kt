package app.callbacks

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.a0_2
import com.google.android.exoplayer2.b0_2
import com.google.android.exoplayer2.p_2
import com.google.android.exoplayer2.t_2
import com.google.android.exoplayer2.ui.PlayerView
import j4.h0_2
import x4.j_2
import x4.l_2

class PlayerStateListener(val container: RelativeLayout, val coverView: ImageView,
                          val placeholderView: ImageView, val playerView: PlayerView,
                          val bufferView: ImageView) : Player.c_2 {
    override fun f(old: Player.f_2, new: Player.f_2, i: Int) {
    }

    override fun t(timeline: a0_2, i: Int) {
    }

    override fun h(isLoading: Boolean) {
    }

    override fun m(playlistMetadata: b0_2) {
    }

    override fun C(isLoading: Boolean) {
    }

    override fun I(isPlaying: Boolean, what: Int) {
        // 4: playback has ended
        if(what == 4){
            // Hides the whole container once playback ends; k0 makes it visible again.
            container.visibility = View.GONE
        }
    }

    override fun b0(isLoading: Boolean, what: Int) {
    }

    override fun D(player: Player, what: Player.d_2) {
    }

    override fun d0(isLoading: t_2) {
    }

    override fun Z(trackGroupArray: h0_2, trackSelections: j_2) {
    }

    override fun r(isLoading: Player.b_2) {
    }

    override fun i(bufferState: Int) {
    }

    override fun o(isLoading: Boolean) {
    }

    override fun q(isLoading: PlaybackException) {
    }

    override fun z(metadata: MediaMetadata) {
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
    }

    override fun p() {
    }

    override fun Q(mediaItem: p_2, reason: Int) {
    }

    override fun g(playbackState: Int) {
    }

    override fun v(playbackState: Int) {
    }

    override fun k0(isPlaying: Boolean) {
        // Cover and placeholder are hidden only when playback starts and are not restored when it
        // stops. Container and buffer view are shown on every call, playing or not.
        if (isPlaying){
            coverView.visibility = View.GONE
            placeholderView.visibility = View.GONE
        }
        playerView.setControllerHideOnTouch(true)
        container.visibility = View.VISIBLE
        bufferView.visibility = View.VISIBLE
    }

    override fun g0(error: PlaybackException) {
    }

    override fun T(trackS: l_2) {
    }


}
