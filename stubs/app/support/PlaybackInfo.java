/*
 * Stand-in for ExoPlayer's com.google.android.exoplayer2.PlaybackInfo (package-private in the
 * library, so no app code can name it): the player state its listener events report.
 */
package app.support;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;

/** The state a player event reports to the player's listeners. */
public final class PlaybackInfo {

    /** The playback state (Player.STATE_IDLE, _BUFFERING, _READY or _ENDED). */
    public int state = Player.STATE_IDLE;
    /** The speed and pitch of playback. */
    public PlaybackParameters playbackParameters = PlaybackParameters.DEFAULT;
}
