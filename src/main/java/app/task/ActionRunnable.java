/*
 * Runs one of several deferred actions on a stored target, with the kind number choosing both the
 * action and the type the target is cast to. A kind paired with the wrong target fails with
 * ClassCastException when run.
 */
package app.task;

import com.google.android.exoplayer2.drm.DrmSessionManager;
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
                // A pre-acquired DRM session reference of the player: released once, session and all.
                ((DrmSessionManager.DrmSessionReference) this.target).release();
                return;
            case 1:
                Theme2ShowPhotoActivity.GestureListener gestureListener = (Theme2ShowPhotoActivity.GestureListener) this.target;
                // Kind 1 goes back only when the photo is at its unzoomed scale of 1.0 and the
                // viewer was not opened from chat; otherwise it does nothing.
                if (gestureListener.this$0.photoView.getCurrentZoom() == 1.0f && !"chat".equals(gestureListener.this$0.sourceType)) {
                    gestureListener.this$0.onBackPressed();
                    return;
                }
                return;
            case 2:
                ((AppInitializer) this.target).syncFavorites();
                return;
            // Every kind other than 0 to 2 lands here. The push-permission tracking event is
            // always sent, and then the target runnable, which may be null, runs.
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
