package app.request.filter;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

/**
 * Picks the requests a new Boost Commerce search cancels before it is queued: every request of the
 * search queue, so that no answer to an older search arrives after the newest one.
 */
public final class BcFilterRequestFilter implements RequestQueue.RequestFilter {
    public static final BcFilterRequestFilter INSTANCE = new BcFilterRequestFilter();

    @Override
    public boolean apply(Request<?> request) {
        return true;
    }
}
