package app.shopify2;

/**
 * The error log as the address, checkout-status and shipping handlers name it: the same report as
 * {@link ErrorLogger#log}, to which it hands on.
 */
public final class ApiErrorLogger {
    private ApiErrorLogger() {
    }

    public static void log(Object payload, Object error, String source, String operation, String requestId) {
        ErrorLogger.log(payload, error, source, operation, requestId);
    }
}
