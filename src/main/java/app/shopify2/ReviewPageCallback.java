/*
 * Receives one page of product reviews from the API client and forwards it. A non-null
 * ProductReviewResponseWrapper is passed on with true. A null result or a failure gives false, and
 * failures are first logged with the product id, page, sort key and stored tag. Progress callbacks
 * do nothing.
 */
package app.shopify2;

import model.ReviewSortKey;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.ProductReviewResponseWrapper;

import java.util.Map;

public class ReviewPageCallback implements ApiCallback {
    public final ResultCallback2 callback;
    public final String productId;
    public final int page;
    public final ReviewSortKey sortKey;
    public final String tag;

    public ReviewPageCallback(String productId, int page, ReviewSortKey sortKey, String tag, ResultCallback2 callback) {
        this.productId = productId;
        this.page = page;
        this.sortKey = sortKey;
        this.tag = tag;
        this.callback = callback;
    }

    @Override
    public void onFailure(ApiException e, int statusCode, Map responseHeaders) {
        // The logged context text is built by plain concatenation: product "42" and page 3 give
        // "shopifyProductId:42, page3,sortKey" followed by the sort key's string form.
        ErrorLogger.log(new StringBuilder("shopifyProductId:").append(this.productId).append(", page").append(this.page)
                .append(",sortKey").append(this.sortKey).toString(), e, "Shopney", "/api/integration/productReviewPaginated", this.tag);
        this.callback.onResult(false);
    }

    @Override
    public void onSuccess(Object result, int statusCode, Map responseHeaders) {
        ProductReviewResponseWrapper productReviewResponseWrapper = (ProductReviewResponseWrapper) result;
        if (productReviewResponseWrapper != null) {
            this.callback.onResult(true, productReviewResponseWrapper);
        } else {
            this.callback.onResult(false);
        }
    }

    @Override
    public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {
    }

    @Override
    public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
    }
}
