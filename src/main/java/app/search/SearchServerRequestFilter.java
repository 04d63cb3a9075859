package app.search;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

/**
 * Picks the requests a new Searchanise search cancels before it is queued: every request of the
 * search queue, so that no answer to an older search arrives after the newest one.
 */
public final class SearchServerRequestFilter implements RequestQueue.RequestFilter {
    public static final SearchServerRequestFilter INSTANCE = new SearchServerRequestFilter();

    @Override
    public boolean apply(Request<?> request) {
        return true;
    }
}
