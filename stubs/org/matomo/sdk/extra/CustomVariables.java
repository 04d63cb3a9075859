/*
 * Stand-in for the Matomo Android SDK (org.matomo.sdk), which no reachable registry serves: only the
 * members the app calls.
 */
package org.matomo.sdk.extra;

import org.json.JSONArray;
import org.json.JSONObject;

/** Numbered name/value pairs, sent as the JSON object {"1":["name","value"],...}. */
public class CustomVariables {
    private final JSONObject vars = new JSONObject();

    /** Puts a variable in slot index (1 and up); a later put to the same slot replaces it. */
    public CustomVariables put(int index, String name, String value) {
        if (index > 0 && name != null && value != null) {
            try {
                vars.put(Integer.toString(index), new JSONArray().put(name).put(value));
            } catch (org.json.JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return this;
    }

    @Override
    public String toString() {
        return vars.length() == 0 ? null : vars.toString();
    }
}
