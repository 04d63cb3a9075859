package app.callbacks;

import android.webkit.ValueCallback;

import com.belrito.base.activity.CommonPickUpActivity;

/**
 * The answer of the script that picks the saved pick-up location on the web checkout page
 * (ToolbarClickListener2 kind 1): with the location chosen, the page's continue button is clicked
 * (ClickActionListener kind 1), so the checkout goes on to its next step.
 */
public final class PickUpScriptCallback implements ValueCallback<String> {
    public final CommonPickUpActivity activity;

    public PickUpScriptCallback(CommonPickUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveValue(String value) {
        new ClickActionListener(activity, 1).onClick(activity.webView);
    }
}
