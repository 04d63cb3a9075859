/*
 * Completes a product review submission made through the generated API client. On failure it logs
 * the request and exception with the stored tag and reports false. On success it records the
 * review for the product in up to three analytics channels, each gated separately, and then
 * reports true. The channels are a review_create tracking event, an Adjust event carrying the
 * product id, action and entity as both callback and partner parameters, and a Branch RATE event
 * carrying the product id. Progress notifications are ignored.
 */
package app.shopify2;

import app.callbacks.MessageUtils;

import io.branch.referral.util.BranchEvent;
import io.branch.referral.util.BRANCH_STANDARD_EVENT;
import analytics.AnalyticsClient;

import analytics.AnalyticsTracker;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.belrito.BelritoApplication;

import model.FeatureFlags;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.ContentMetadata;
import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.CreateProductReviewRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class ReviewCreateCallback implements ApiCallback {
    public final ResultCallback2 callback;
    public final CreateProductReviewRequest request;
    public final String tag;
    /**
     * Used as the analytics id and as the Branch canonical identifier; the review request itself
     * is kept only for failure logging.
     */
    public final String productId;

    public ReviewCreateCallback(CreateProductReviewRequest request, String tag, ResultCallback2 callback, String productId) {
        this.request = request;
        this.tag = tag;
        this.callback = callback;
        this.productId = productId;
    }

    @Override
    public void onFailure(ApiException e, int statusCode, Map responseHeaders) {
        ErrorLogger.logError(this.request, e, "Shopney", "/api/integration/productReview", this.tag);
        this.callback.onResult(false);
    }

    @Override
    public void onSuccess(Object result, int statusCode, Map responseHeaders) {
        AnalyticsTracker analyticsManager = AnalyticsTracker.getInstance();
        String productId = this.productId;
        // requireNonNull throws NullPointerException if the tracker singleton is missing, before
        // any event is sent.
        Objects.requireNonNull(analyticsManager);
        Objects.requireNonNull(AnalyticsTracker.getInstance());
        if (FeatureFlags.isEventTrackingEnabled()) {
            HashMap eventParams = new HashMap();
            eventParams.put("entity", "product");
            eventParams.put("id", productId);
            AnalyticsClient.getInstance().logEvent("review_create", eventParams);
        }
        AnalyticsTracker adjustManager = AnalyticsTracker.getInstance();
        Objects.requireNonNull(adjustManager);
        // Skipped when Adjust is disabled or no event token map is loaded, since the event token
        // is looked up from that map.
        if (FeatureFlags.isAdjustEnabled() && adjustManager.getEventTokens() != null) {
            AdjustEvent event = new AdjustEvent(adjustManager.getEventTokens().get("order_viewed"));
            event.addCallbackParameter("id", productId);
            event.addPartnerParameter("id", productId);
            event.addCallbackParameter("action", "review_create");
            event.addPartnerParameter("action", "review_create");
            event.addCallbackParameter("entity", "product");
            event.addPartnerParameter("entity", "product");
            Adjust.trackEvent(event);
        }
        // The Branch event is sent only when MessageUtils.isSessionValid allows it.
        if (MessageUtils.isSessionValid()) {
            BranchUniversalObject buo = new BranchUniversalObject();
            buo.setCanonicalIdentifier(productId);
            // Both local and content indexing are set to public for the product object.
            buo.setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC).setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC);
            ContentMetadata m = new ContentMetadata();
            m.addCustomMetadata("productId", productId);
            buo.setContentMetadata(m);
            BranchEvent branchEvent = new BranchEvent(BRANCH_STANDARD_EVENT.RATE);
            BranchUniversalObject[] contentItems = {buo};
            branchEvent.addContentItems(contentItems);
            branchEvent.logEvent(BelritoApplication.instance.getApplicationContext());
        }
        // The callback is reached only after all enabled analytics calls have returned.
        this.callback.onResult(true);
    }

    @Override
    public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {
    }

    @Override
    public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
    }
}
