package app.callbacks;

import android.view.View;

/**
 * Makes the web page activity's content view visible. It reaches the view through the
 * ValueReceiver's holder and owner, and ValueReceiver posts it to the UI thread.
 */
public final class UiUpdateRunnable implements Runnable {
    public final ValueReceiver callback;

    public UiUpdateRunnable(ValueReceiver callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        WebPageClient.Holder holder = this.callback.callback;
        holder.owner.activity.contentView.setVisibility(View.VISIBLE);
    }
}
