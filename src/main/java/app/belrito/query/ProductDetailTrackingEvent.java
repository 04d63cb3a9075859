package app.belrito.query;

import com.android.volley.RequestQueue;

import app.request.filter.ExtractorRequestFilter;
import app.shopify2.ResultCallback3;

/**
 * The answer to the chat-list load that a login from a product page starts before it opens the
 * product's chat (ActivityTaskRunnable, through ShopUtils.postOnMainThread). The load itself stores
 * the chats on the application, so the answer needs no further step.
 */
public final class ProductDetailTrackingEvent implements ResultCallback3 {

    public static final ProductDetailTrackingEvent INSTANCE = new ProductDetailTrackingEvent();

    /**
     * The filter that cancels the search requests still queued before a new suggestion request
     * (SearchQueryListener): it matches every request, as ExtractorRequestFilter does.
     */
    public static final RequestQueue.RequestFilter REQUEST_TAG = ExtractorRequestFilter.INSTANCE_A;

    private ProductDetailTrackingEvent() {
    }

    @Override
    public void onResult(boolean success, Object... payload) {
    }
}
