package app.search;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

/**
 * Picks the queued requests that a new Searchanise search request replaces: all of them, so that an
 * answer to an older search cannot arrive after the newest one.
 */
public final class SearchServerRequestFilter implements RequestQueue.RequestFilter {
    public static final SearchServerRequestFilter INSTANCE = new SearchServerRequestFilter();

    @Override
    public boolean apply(Request<?> request) {
        return true;
    }
}
