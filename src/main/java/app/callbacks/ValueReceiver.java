/*
 * Acts as a web view value callback: whatever value arrives, it posts a UiUpdateRunnable to the
 * owning activity's UI thread to show the content view.
 */
package app.callbacks;

import android.webkit.ValueCallback;

public class ValueReceiver implements ValueCallback {
    public final WebPageClient.Holder callback;

    public ValueReceiver(WebPageClient.Holder callback) {
        this.callback = callback;
    }

    @Override
    public void onReceiveValue(Object obj) {
        String result = (String) obj;
        this.callback.owner.activity.runOnUiThread(new UiUpdateRunnable(this));
    }
}
