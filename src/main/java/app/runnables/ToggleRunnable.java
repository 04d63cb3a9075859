package app.runnables;

import analytics.BooleanListener;

/**
 * Hands a finished save (the collections stored at start-up or on the collections screen) to its
 * listener on the main thread: the listener hears only whether the save succeeded.
 */
public final class ToggleRunnable implements Runnable {
    public final boolean success;
    public final BooleanListener listener;

    public ToggleRunnable(boolean success, BooleanListener listener) {
        this.success = success;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onToggle(success);
    }
}
