/*
 * Reports the outcome of a review up-vote API call to a ResultCallback. Success sends true, while
 * failure logs the request, the exception and the product handle, then sends false. Progress
 * callbacks are ignored, and neither branch passes on the response body, status code or headers.
 */
package app.shopify2;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.VoteReviewRequest;

import java.util.Map;

public class ProductReviewVoteCallback implements ApiCallback {
   public final VoteReviewRequest request;
   public final String handle;
   public final ResultCallback callback;

   public ProductReviewVoteCallback(VoteReviewRequest request, String handle, ResultCallback callback) {
      this.request = request;
      this.handle = handle;
      this.callback = callback;
   }

   @Override
   public void onUploadProgress(long bytes, long contentLength, boolean done) {
   }

   @Override
   public void onFailure(ApiException e, int statusCode, Map headers) {
      ErrorLogger.log(this.request, e, "Brightcart", "/api/integration/productReviewVoteUp", this.handle);
      this.callback.onResult(false);
   }

   @Override
   public void onSuccess(Object result, int statusCode, Map headers) {
      this.callback.onResult(true);
   }

   @Override
   public void onDownloadProgress(long bytes, long contentLength, boolean done) {
   }
}
