/*
 * Volley error callback that discards the VolleyError and reports the failure to its
 * KiwiResultHandler as onResult(false).
 */
package volleylisteners;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import kiwi.KiwiResultHandler;

/** A failed Kiwi size-chart request counts as "no chart". */
public class KiwiErrorListener implements Response.ErrorListener {
    private final KiwiResultHandler callback;

    public KiwiErrorListener(KiwiResultHandler callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onResult(false);
    }
}
