/*
 * Turns the API's review summary for a product into a ReviewSummary and reports it. Success always
 * reports true. With no summary returned, the result is a summary with a 0.0 average and 0
 * reviews; otherwise the average and count are copied. Failures are logged with the product id and
 * stored tag and report false.
 */
package app.shopify2;

import model.ReviewSummary;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.ProductReviewSummaryDto;

import java.util.Map;

public class ReviewSummaryCallback implements ApiCallback {
    public final ResultCallback2 callback;
    public final String productId;
    public final String tag;

    public ReviewSummaryCallback(String productId, String tag, ResultCallback2 callback) {
        this.productId = productId;
        this.tag = tag;
        this.callback = callback;
    }

    @Override
    public void onFailure(ApiException e, int statusCode, Map responseHeaders) {
        ErrorLogger.log(new StringBuilder("shopifyProductId:").append(this.productId).toString(), e, "Shopney", "/api/integration/productReviewSummary", this.tag);
        this.callback.onResult(false);
    }

    @Override
    public void onSuccess(Object result, int statusCode, Map responseHeaders) {
        ReviewSummary reviewSummary = new ReviewSummary();
        // These defaults apply when the API returns no body, so callers can show an empty rating
        // instead of handling a missing object.
        reviewSummary.averageRating = 0.0f;
        reviewSummary.reviewCount = 0L;
        ProductReviewSummaryDto productReviewSummaryDto = (ProductReviewSummaryDto) result;
        if (productReviewSummaryDto != null) {
            reviewSummary = new ReviewSummary();
            // A missing average becomes 0.0; otherwise the numeric value is narrowed to float, so
            // 4.5 stays 4.5f.
            reviewSummary.averageRating = productReviewSummaryDto.getAverageRating() != null ? productReviewSummaryDto.getAverageRating().floatValue() : 0.0f;
            reviewSummary.reviewCount = productReviewSummaryDto.getReviewCount();
        }
        this.callback.onResult(true, reviewSummary);
    }

    @Override
    public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {
    }

    @Override
    public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
    }
}
