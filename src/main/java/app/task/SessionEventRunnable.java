package app.task;

public final class SessionEventRunnable implements Runnable {
    public final com.google.android.exoplayer2.drm.b_2.a_2 dispatcher;
    public final com.google.android.exoplayer2.drm.b_2 listener;
    public final int state;

    public SessionEventRunnable(com.google.android.exoplayer2.drm.b_2.a_2 dispatcher, com.google.android.exoplayer2.drm.b_2 listener, int state) {
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.state = state;
    }

    @Override
    public final void run() {
        com.google.android.exoplayer2.drm.b_2.a_2 dispatcher = this.dispatcher;
        com.google.android.exoplayer2.drm.b_2 listener = this.listener;
        int state = this.state;
        listener.O(dispatcher.a, dispatcher.b);
        listener.d(dispatcher.a, dispatcher.b, state);
    }
}
