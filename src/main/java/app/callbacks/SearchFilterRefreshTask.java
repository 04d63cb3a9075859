package app.callbacks;

import events.SearchFilterChangedEvent;

public final class SearchFilterRefreshTask implements Runnable {
    /**
     * The task keeps no state, so one shared instance serves every post.
     */
    public static final SearchFilterRefreshTask instance = new SearchFilterRefreshTask();

    @Override
    public final void run() {
        yf.c_2.b().f(new SearchFilterChangedEvent());
    }
}
