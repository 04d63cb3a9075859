/*
 * Delivers one DRM session manager error to one listener, tagged with the window index and media
 * period id that the dispatcher holds. The call is packaged as a runnable so it can be posted and
 * run later, and each run calls the listener once with the stored exception.
 */
package app.task;

public final class ErrorRunnable implements Runnable {
    public final com.google.android.exoplayer2.drm.DrmSessionEventListener.EventDispatcher dispatcher;
    public final com.google.android.exoplayer2.drm.DrmSessionEventListener listener;
    public final Exception exc;

    public ErrorRunnable(com.google.android.exoplayer2.drm.DrmSessionEventListener.EventDispatcher dispatcher, com.google.android.exoplayer2.drm.DrmSessionEventListener listener, Exception exc) {
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.exc = exc;
    }

    @Override
    public final void run() {
        com.google.android.exoplayer2.drm.DrmSessionEventListener.EventDispatcher dispatcher = this.dispatcher;
        com.google.android.exoplayer2.drm.DrmSessionEventListener listener = this.listener;
        Exception exc = this.exc;
        listener.onDrmSessionManagerError(dispatcher.windowIndex, dispatcher.mediaPeriodId, exc);
    }
}
