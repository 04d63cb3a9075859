package app.shopify2;

/**
 * The name several Storefront handlers report their failures under (checkout status, shipping
 * address, collections by handle, customer info); {@link ErrorLogger} does the reporting.
 */
public final class ApiErrorLogger {

    private ApiErrorLogger() {
    }

    public static void log(Object payload, Object error, String source, String operation, String requestId) {
        ErrorLogger.log(payload, error, source, operation, requestId);
    }
}
