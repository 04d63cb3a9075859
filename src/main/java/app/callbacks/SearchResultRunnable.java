package app.callbacks;

import org.greenrobot.eventbus.EventBus;

import search.SuggestionsEvent;

/**
 * Hands a suggestion answer (UiThreadResultCallback) to the suggestion list, on the UI thread: a
 * {@link SuggestionsEvent} with the answer, or with null results when the request failed.
 */
public final class SearchResultRunnable implements Runnable {
    public final boolean success;
    public final Object[] results;

    public SearchResultRunnable(boolean success, Object[] results) {
        this.success = success;
        this.results = results;
    }

    @Override
    public void run() {
        SuggestionsEvent event = new SuggestionsEvent();
        event.results = success ? results : null;
        EventBus.getDefault().post(event);
    }
}
