package tasks;

import com.belrito.base.activity.chat.MessageScreenActivity;

/**
 * The chat screen's "try again" action (kind 2): loads the chat, or authenticates and sends the
 * prepared message, again after a failure.
 */
public final class DispatchRunnable implements Runnable {
    public final MessageScreenActivity activity;
    public final int kind;

    public DispatchRunnable(MessageScreenActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.retry();
    }
}
