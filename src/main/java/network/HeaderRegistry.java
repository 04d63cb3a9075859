package network;

/**
 * The one place that holds the app-wide HTTP headers (in {@link #store}); the back-end client adds
 * the "HEADERS" map to each request it sends.
 */
public final class HeaderRegistry {
    private static final HeaderRegistry INSTANCE = new HeaderRegistry();

    public final HeaderStore store = new HeaderStore();

    private HeaderRegistry() {
    }

    public static HeaderRegistry getInstance() {
        return INSTANCE;
    }
}
