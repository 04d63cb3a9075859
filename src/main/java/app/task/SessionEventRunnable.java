/*
 * Tells one listener that a DRM session was acquired, for the window index and media period id
 * that the dispatcher holds.
 */
package app.task;

public final class SessionEventRunnable implements Runnable {
    public final com.google.android.exoplayer2.drm.DrmSessionEventListener.EventDispatcher dispatcher;
    public final com.google.android.exoplayer2.drm.DrmSessionEventListener listener;
    public final int state;

    public SessionEventRunnable(com.google.android.exoplayer2.drm.DrmSessionEventListener.EventDispatcher dispatcher, com.google.android.exoplayer2.drm.DrmSessionEventListener listener, int state) {
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.state = state;
    }

    @Override
    public final void run() {
        com.google.android.exoplayer2.drm.DrmSessionEventListener.EventDispatcher dispatcher = this.dispatcher;
        com.google.android.exoplayer2.drm.DrmSessionEventListener listener = this.listener;
        int state = this.state;
        // Both the two-argument callback and the one that also carries the state are called, in
        // that order, so a listener that overrides either one hears of the acquisition.
        listener.onDrmSessionAcquired(dispatcher.windowIndex, dispatcher.mediaPeriodId);
        listener.onDrmSessionAcquired(dispatcher.windowIndex, dispatcher.mediaPeriodId, state);
    }
}
