package countdown;

import android.view.View;

import analytics.RefreshListener;

/** The finish listener of a list's countdown banner that hides when it ends: hides the banner. */
public class CountdownTimerPayload implements RefreshListener {
    public final View countdownView;

    public CountdownTimerPayload(View countdownView) {
        this.countdownView = countdownView;
    }

    @Override
    public void refresh() {
        countdownView.setVisibility(View.GONE);
    }
}
