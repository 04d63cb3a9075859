/*
 * Reports a failed rich text conversion request. run logs the request tag, exception and request
 * body against the rich text convert endpoint, then calls the callback's onComplete with false and
 * the exception message as the only result.
 */
package app.shopify2;

import io.swagger.client.ApiException;

public final class RichTextErrorTask implements Runnable {
    public final String requestTag;
    public final ApiException exception;
    public final String requestBody;
    public final ResultCallback callback;

    public RichTextErrorTask(String requestTag, ApiException exception, String requestBody, ResultCallback callback) {
        this.requestTag = requestTag;
        this.exception = exception;
        this.requestBody = requestBody;
        this.callback = callback;
    }

    /** The same task for a caller that holds its callback as a ResultCallback2 (RichTextCallback). */
    public RichTextErrorTask(String requestTag, ApiException exception, String requestBody, ResultCallback2 callback) {
        // Adapts callback::onResult into a ResultCallback so both constructors fill the same
        // field.
        this(requestTag, exception, requestBody, (ResultCallback) callback::onResult);
    }

    @Override
    public final void run() {
        String requestTag = this.requestTag;
        Exception exception = this.exception;
        String requestBody = this.requestBody;
        ResultCallback callback = this.callback;
        ErrorLogger.log(requestTag, exception, "Nimbus", "api/config/convert/shopify-pdp-richtext", requestBody);
        // getMessage may return null; whatever it returns is passed on unchanged as the single
        // array element.
        callback.onComplete(false, new Object[]{exception.getMessage()});
    }
}
