/*
 * Adapts the platform's MediaDrm event callback to the player's ExoMediaDrm listener. Each event
 * is reported with the stored wrapper in place of the raw MediaDrm, and the session id, event,
 * extra and data pass through unchanged.
 */
package app.task;

import android.media.MediaDrm;
import android.os.Handler;

import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.ExoMediaDrm;

import java.util.Objects;

public final class DrmEventListener implements MediaDrm.OnEventListener {
    public final FrameworkMediaDrm sessionManagerRef;
    public final ExoMediaDrm.OnEventListener callback;

    public DrmEventListener(FrameworkMediaDrm sessionManagerRef, ExoMediaDrm.OnEventListener callback) {
        this.sessionManagerRef = sessionManagerRef;
        this.callback = callback;
    }

    @Override // android.media.MediaDrm.OnEventListener
    public final void onEvent(MediaDrm mediaDrm, byte[] sessionId, int event, int extra, byte[] data) {
        FrameworkMediaDrm sessionManagerRef = this.sessionManagerRef;
        ExoMediaDrm.OnEventListener callback = this.callback;
        // The mediaDrm argument is not used. The wrapper must be non-null, or the event throws
        // here.
        Objects.requireNonNull(sessionManagerRef);
        callback.onEvent(sessionManagerRef, sessionId, event, extra, data);
    }
}
