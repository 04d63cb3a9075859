/*
 * A Volley request that expects a JSON object back and sends a JSON Content-type header. Responses
 * and errors go to the listeners given to the constructor.
 */
package analytics;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JsonHeaderRequest extends JsonObjectRequest {

    public JsonHeaderRequest(int method, String url, JSONObject jsonRequest, Response.Listener listener,
                             Response.ErrorListener errorListener) {
        super(method, url, null, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        // A new map is built on each call, so this one header replaces any the base request would
        // supply.
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-type", "application/json");
        return headers;
    }
}
