package app.tracking;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.belrito.BelritoApplication;

import java.util.HashMap;
import java.util.Map;

import model.FeatureFlags;

import org.json.JSONException;
import org.json.JSONObject;

import util.MapUtils;

/**
 * Sends analytics events to Klaviyo.
 */
public class KlaviyoTracker {

    public static RequestQueue requestQueue;

    /**
     * Trigger collection viewed event at klaviyo APIs.
     * @param collectionId collection id
     * @param title collection title
     */
    public static void trackCollectionViewed(String collectionId,
                                       String title) {
        // When Klaviyo is disabled, no payload is built and no request is sent.
        if (!FeatureFlags.isKlaviyoEnabled()) {
            return;
        }

        String eventName = "Collection Viewed";
        // Properties may be null if serialization fails.
        JSONObject properties = toJsonObject(new CollectionPayload(collectionId, title));
        String apiUrl = "https://a.klaviyo.com/client/events/"+"?company_id=";
        KlaviyoTracker.trackEvent(eventName, properties, apiUrl);
    }

    /** The category list's name for {@link #trackCollectionViewed}. */
    public static void trackCategoryView(String collectionId, String title) {
        trackCollectionViewed(collectionId, title);
    }

    private static void trackEvent(String eventName,
                                   JSONObject properties, String apiUrl) {
        // With null identifiers, JSONObject.put removes the "profile" key instead of storing null.
        JSONObject trackJson = buildEventPayload(eventName, properties,null);
        sendRequest(apiUrl, trackJson);
    }

    /**
     * Sends the event with the signed-in customer's profile (CustomerIdentity), as the screens
     * do for "Product Viewed" and "Recently-Viewed Viewed".
     */
    public static void trackCustomerEvent(String eventName, JSONObject properties, String apiUrl) {
        sendRequest(apiUrl, buildEventPayload(eventName, properties,
                buildProfilePayload(toJsonObject(new CustomerIdentity()))));
    }

    /**
     * Builds data.type "event" with attributes holding the properties, profile and metric. The
     * metric name gets " On Mobile" appended, for example "Collection Viewed On Mobile".
     */
    public static JSONObject buildEventPayload(String event,
                                                JSONObject properties,
                                                JSONObject identifiers) {
        JSONObject payload = new JSONObject();
        try {
            JSONObject dataObject = new JSONObject();
            JSONObject attributesObject = new JSONObject();

            dataObject.put("type", "event");
            attributesObject.put("properties", properties);
            attributesObject.put("profile", identifiers);

            // Define metric object
            JSONObject metricObject = new JSONObject();
            JSONObject metricDataObject = new JSONObject();
            metricDataObject.put("type", "metric");
            metricObject.put("data", metricDataObject);

            JSONObject attributes = new JSONObject();
            attributes.put("name", event + " On Mobile");
            metricDataObject.put("attributes", attributes);

            attributesObject.put("metric", metricObject);

            payload.put("data", dataObject);
            // Nested objects are stored by reference, so attaching attributes after payload.put
            // still shows up in the payload.
            dataObject.put("attributes", attributesObject);

        } catch (JSONException ignored) {

        }
        return payload;
    }

    /**
     * Wraps the attributes as data.type "profile". Any failure returns the payload as built so
     * far.
     */
    public static JSONObject buildProfilePayload(JSONObject attributes) {
        JSONObject payload = new JSONObject();
        try {
            JSONObject dataObject = new JSONObject();
            dataObject.put("type", "profile");
            dataObject.put("attributes", attributes);
            payload.put("data", dataObject);
        } catch (Exception ignored) {

        }
        return payload;
    }

    /** The product detail screen's name for {@link #toJsonObject(Object)}. */
    public static JSONObject serialize(Object object) {
        return toJsonObject(object);
    }

    /**
     * Uses default Gson, so null fields are dropped. Returns null if serialization or parsing
     * fails.
     */
    public static JSONObject toJsonObject(Object object) {
        Gson gson = new Gson();
        JSONObject jsonObj = null;
        try {
            String json = gson.toJson(object);
            jsonObj = new JSONObject(json);
        } catch (Exception ignored) {
        }
        return jsonObj;
    }

    /** The favourite button's name for {@link #sendRequest(String, JSONObject)}. */
    public static void sendEvent(String urlWithKey, JSONObject requestData) {
        sendRequest(urlWithKey, requestData);
    }

    /** The favourite button's name for {@link #buildEventPayload(String, JSONObject, JSONObject)}. */
    public static JSONObject createEvent(String event, JSONObject properties, JSONObject identifiers) {
        return buildEventPayload(event, properties, identifiers);
    }

    /** The favourite button's name for {@link #toJsonObject(Object)}. */
    public static JSONObject toJson(Object object) {
        return toJsonObject(object);
    }

    /** The favourite button's name for {@link #buildProfilePayload(JSONObject)}. */
    public static JSONObject createProfile(JSONObject attributes) {
        return buildProfilePayload(attributes);
    }

    /** The language screen's and the reorder button's name for {@link #buildEventPayload}. */
    public static JSONObject buildEvent(String event, JSONObject properties, JSONObject identifiers) {
        return buildEventPayload(event, properties, identifiers);
    }

    /** The language screen's and the reorder button's name for {@link #buildProfilePayload}. */
    public static JSONObject buildProfile(JSONObject attributes) {
        return buildProfilePayload(attributes);
    }

    /**
     * Posts the JSON with fixed content-type, accept and revision headers. Successful responses
     * are ignored, and errors are only logged.
     */
    public static void sendRequest(String urlWithKey, JSONObject requestData) {
        // The callers' URLs end in "?company_id=" with the account left off: it is the store's
        // Klaviyo public key (integration klaviyo/publicKey), without which Klaviyo refuses the call.
        if (urlWithKey.endsWith("company_id=")) {
            urlWithKey = urlWithKey + FeatureFlags.getIntegrationValue("klaviyo", "publicKey");
        }
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, urlWithKey, requestData,
                response -> {
                }, error -> Log.e("API Error", (error.getMessage() != null) ? error.getMessage() : "")) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = MapUtils.hashMapOf(
                        "content-type", "application/json",
                        "accept", "application/json"
                );
                headers.put("revision", "2024-06-15");
                return headers;
            }
        };

        // The request queue is created on first use and reused afterwards.
        if (requestQueue == null) {
            requestQueue =  Volley.newRequestQueue(BelritoApplication.instance.getApplicationContext());
        }

        requestQueue.add(jsonRequest);
    }

}
