/*
 * When run, passes the two fields a and b of the stored dispatcher to the stored listener's method
 * W, so that call can be posted to run later.
 */
package app.task;

public final class WeakDrmRunnable implements Runnable {
    public final com.google.android.exoplayer2.drm.b_2.a_2 dispatcher;
    public final com.google.android.exoplayer2.drm.b_2 listener;

    public WeakDrmRunnable(com.google.android.exoplayer2.drm.b_2.a_2 dispatcher, com.google.android.exoplayer2.drm.b_2 listener) {
        this.dispatcher = dispatcher;
        this.listener = listener;
    }

    @Override
    public final void run() {
        com.google.android.exoplayer2.drm.b_2.a_2 dispatcher = this.dispatcher;
        com.google.android.exoplayer2.drm.b_2 listener = this.listener;
        listener.W(dispatcher.a, dispatcher.b);
    }
}
