/*
 * When its reload flag is set, schedules a MultiTaskRunnable for the owner's CartWebViewClient on
 * the main looper two seconds later. With the flag clear it only checks the owner.
 */
package analytics;

import android.os.Handler;
import android.os.Looper;

import app.callbacks.MultiTaskRunnable;

import java.util.Objects;

public final class DelayedReloadRunnable implements Runnable {
    public final MainThreadCallback owner;
    public final boolean reload;

    @Override
    public final void run() {
        MainThreadCallback owner = this.owner;
        boolean reload = this.reload;
        // Throws NullPointerException if the owner, or its client when reloading, is null, before
        // anything is posted.
        Objects.requireNonNull(owner);
        if (reload) {
            CartWebViewClient client = owner.owner;
            Objects.requireNonNull(client);
            new Handler(Looper.getMainLooper()).postDelayed(new MultiTaskRunnable(client, 3), 2000L);
        }
    }

    public DelayedReloadRunnable(MainThreadCallback owner, boolean reload) {
        this.owner = owner;
        this.reload = reload;
    }
}
