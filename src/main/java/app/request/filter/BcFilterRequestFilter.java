package app.request.filter;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

/**
 * Picks the queued requests that a new Boost Commerce search request replaces: all of them, so that an
 * answer to an older search cannot arrive after the newest one.
 */
public final class BcFilterRequestFilter implements RequestQueue.RequestFilter {
    public static final BcFilterRequestFilter INSTANCE = new BcFilterRequestFilter();

    @Override
    public boolean apply(Request<?> request) {
        return true;
    }
}
