package app.task;

import android.media.MediaDrm;
import android.os.Handler;

import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.ExoMediaDrm;

import java.util.Objects;

public final class DrmEventListener implements MediaDrm.OnEventListener {
    public final com.google.android.exoplayer2.drm.f_2 sessionManagerRef;
    public final ExoMediaDrm.a_2 callback;

    public DrmEventListener(com.google.android.exoplayer2.drm.f_2 sessionManagerRef, ExoMediaDrm.a_2 callback) {
        this.sessionManagerRef = sessionManagerRef;
        this.callback = callback;
    }

    @Override // android.media.MediaDrm.OnEventListener
    public final void onEvent(MediaDrm mediaDrm, byte[] sessionId, int event, int extra, byte[] data) {
        com.google.android.exoplayer2.drm.f_2 sessionManagerRef = this.sessionManagerRef;
        ExoMediaDrm.a_2 callback = this.callback;
        Objects.requireNonNull(sessionManagerRef);
        Handler handler = ((DefaultDrmSessionManager.b_2) callback).this$0.x;
        Objects.requireNonNull(handler);
        handler.obtainMessage(event, sessionId).sendToTarget();
    }
}
