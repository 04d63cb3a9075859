package app.task;

import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSession;
import com.belrito.base.activity.Theme2ShowPhotoActivity;

import app.shopify2.AppInitializer;
import analytics.EventTracker;

public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                DefaultDrmSessionManager.d_2 sessionReference = (DefaultDrmSessionManager.d_2) this.target;
                if (!sessionReference.i) {
                    DrmSession drmSession = sessionReference.h;
                    if (drmSession != null) {
                        drmSession.b(sessionReference.a);
                    }
                    sessionReference.this$0.n.remove(sessionReference);
                    sessionReference.i = true;
                    return;
                }
                return;
            case 1:
                Theme2ShowPhotoActivity.GestureListener gestureListener = (Theme2ShowPhotoActivity.GestureListener) this.target;
                if (gestureListener.this$0.photoView.getCurrentZoom() == 1.0f && !"chat".equals(gestureListener.this$0.sourceType)) {
                    gestureListener.this$0.onBackPressed();
                    return;
                }
                return;
            case 2:
                ((AppInitializer) this.target).syncFavorites();
                return;
            default:
                Runnable runnable = (Runnable) this.target;
                EventTracker.getInstance().trackPushPermission(1.0f);
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
        }
    }
}
