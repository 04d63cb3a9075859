package app.task;

public final class ErrorRunnable implements Runnable {
    public final com.google.android.exoplayer2.drm.b_2.a_2 dispatcher;
    public final com.google.android.exoplayer2.drm.b_2 listener;
    public final Exception exc;

    public ErrorRunnable(com.google.android.exoplayer2.drm.b_2.a_2 dispatcher, com.google.android.exoplayer2.drm.b_2 listener, Exception exc) {
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.exc = exc;
    }

    @Override
    public final void run() {
        com.google.android.exoplayer2.drm.b_2.a_2 dispatcher = this.dispatcher;
        com.google.android.exoplayer2.drm.b_2 listener = this.listener;
        Exception exc = this.exc;
        listener.l(dispatcher.a, dispatcher.b, exc);
    }
}
