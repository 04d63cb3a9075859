package analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's own event-analytics client: it collects the events the app reports (pushes opened,
 * menu items, showcases, searches, product views, reviews, add-to-cart conversions) with their
 * properties and the visitor's identity. Callers check FeatureFlags.isAnalyticsClientEnabled()
 * first. The events are kept in order ({@link #getEvents()}) and written to the log.
 */
public final class AnalyticsClient {

    private static final String TAG = "AnalyticsClient";
    private static AnalyticsClient instance;

    /** One reported event: its name and properties. */
    public static final class Event {
        public final String name;
        public final Map<String, Object> properties;

        Event(String name, Map<String, ?> properties) {
            this.name = name;
            this.properties = properties == null
                    ? Collections.emptyMap() : Collections.unmodifiableMap(new LinkedHashMap<>(properties));
        }
    }

    private final List<Event> events = new ArrayList<>();
    private final Map<String, Object> visitor = new HashMap<>();

    /** The product detail screen's name for {@link #getInstance()}. */
    public static AnalyticsClient getApi() {
        return getInstance();
    }

    public static synchronized AnalyticsClient getInstance() {
        if (instance == null) {
            instance = new AnalyticsClient();
        }
        return instance;
    }

    /** Who the events come from (device, customer, push ids); later events carry it. */
    public static void identify(Map<String, ?> properties) {
        if (properties != null) {
            synchronized (getInstance()) {
                getInstance().visitor.putAll(properties);
            }
        }
    }

    /** Identifies the visitor as the logged-in customer of that id (start-up does this). */
    public static void identify(String customerId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("customerId", customerId);
        identify(properties);
    }

    /** Reports an event with its properties; the same as {@link #logEvent}. */
    public void track(String name, Map<String, ?> properties) {
        logEvent(name, properties);
    }

    /** Reports an event with its properties. */
    public synchronized void logEvent(String name, Map<String, ?> properties) {
        Map<String, Object> all = new LinkedHashMap<>(visitor);
        if (properties != null) {
            all.putAll(properties);
        }
        events.add(new Event(name, all));
        Log.d(TAG, name + " " + all);
    }

    /** Reports a page view (search page, product detail) with its properties. */
    public void send(String page, Map<String, ?> properties) {
        logEvent(page, properties);
    }

    /** Reports an add-to-cart conversion of one product line. */
    public void trackAddToCart(String productId, String variant, Integer quantity, Number price, Double salePrice,
                               String currency, String origin, String basketId, String supplierId) {
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("entity", "products");
        line.put("id", productId);
        line.put("variant", variant);
        line.put("quantity", quantity);
        line.put("price", price);
        line.put("discountedPrice", salePrice);
        line.put("currency", currency);
        line.put("origin", origin);
        line.put("basketId", basketId);
        line.put("supplierId", supplierId);
        logEvent("addToCart", line);
    }

    /** The events reported so far, oldest first. */
    public synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }
}
