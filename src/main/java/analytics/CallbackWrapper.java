/*
 * Moves a ResultCallback2 result onto the main thread. onResult packs the flag, the arguments, the
 * wrapped listener and the PageItem payload into a ListenerTask with mode 1, so the listener runs
 * on the UI thread whichever thread reported the result.
 */
package analytics;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import app.shopify2.ResultCallback2;

import models.PageItem;

import tasks.ListenerTask;

public class CallbackWrapper implements ResultCallback2 {
    public final ResultCallback2 listener;
    public final PageItem payload;

    public CallbackWrapper(ResultCallback2 resultCallback2, PageItem listItem) {
        this.listener = resultCallback2;
        this.payload = listItem;
    }

    @Override
    public void onResult(boolean flag, @Nullable @org.jetbrains.annotations.Nullable Object... args) {
        // A new main-looper Handler is made on each call, and posting returns at once without
        // waiting for the listener.
        new Handler(Looper.getMainLooper()).post(new ListenerTask(flag, args,
                this.listener, this.payload, 1));
    }
}
