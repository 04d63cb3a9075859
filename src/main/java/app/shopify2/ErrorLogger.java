package app.shopify2;

import android.util.Log;

/**
 * Reports a failed call to the log: which service ({@code source}: "Shopify", "ExampleShop",
 * "BoostSearch", ...) and which operation or endpoint failed, what was sent ({@code payload}: a
 * query, a request body, a key) and what came back ({@code error}: an exception, an error response
 * or a message), with the request id when there is one.
 */
public final class ErrorLogger {

    /** Log tag of the reports. */
    public static final String TAG = "ErrorLogger";

    private ErrorLogger() {
    }

    public static void log(Object payload, Object error, String source, String operation, String requestId) {
        StringBuilder message = new StringBuilder();
        message.append(source).append(' ').append(operation);
        if (requestId != null) {
            message.append(" [").append(requestId).append(']');
        }
        if (error != null && !(error instanceof Throwable)) {
            message.append(": ").append(error);
        }
        if (payload != null && !"".equals(payload)) {
            message.append("\nrequest: ").append(payload);
        }
        if (error instanceof Throwable) {
            Log.e(TAG, message.toString(), (Throwable) error);
        } else {
            Log.e(TAG, message.toString());
        }
    }

    /** {@link #log} under the name the Storefront answer handlers use. */
    public static void logError(Object payload, Object error, String source, String operation, String requestId) {
        log(payload, error, source, operation, requestId);
    }

    /** {@link #log} under the name the Storefront answer handlers use. */
    public static void logGraphError(Object payload, Object error, String source, String operation, String requestId) {
        log(payload, error, source, operation, requestId);
    }

    /** {@link #log} under the name the chat API handlers use. */
    public static void logApiError(Object payload, Object error, String source, String operation, String requestId) {
        log(payload, error, source, operation, requestId);
    }
}
