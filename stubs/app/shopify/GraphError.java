package app.shopify;

/**
 * Stand-in for the Mobile Buy SDK's GraphError: a Storefront call that failed on the network, with
 * an HTTP error status, or with an answer that could not be parsed.
 */
public class GraphError extends Exception {
    public GraphError(String message, Throwable cause) {
        super(message, cause);
    }
}
