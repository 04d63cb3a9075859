/*
 * Posts a new SearchFilterChangedEvent to the default EventBus each time it runs. The shared
 * instance can be handed to a Handler for a delayed post.
 */
package app.callbacks;

import events.SearchFilterChangedEvent;

import org.greenrobot.eventbus.EventBus;

public final class SearchFilterRefreshTask implements Runnable {
    public static final SearchFilterRefreshTask instance = new SearchFilterRefreshTask();

    @Override
    public final void run() {
        EventBus.getDefault().post(new SearchFilterChangedEvent());
    }
}
