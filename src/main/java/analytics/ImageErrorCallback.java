package analytics;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.uxcam.internals.cj;
import com.uxcam.internals.fn;

import org.json.JSONObject;

import app.shopify2.ErrorLogger;
import app.shopify2.ResultCallback2;

/**
 * The field types depend on which interface is invoked. As a Volley listener they are JSONObject,
 * String and ResultCallback2; as cj they are fn, Bitmap and cj.
 */
public final class ImageErrorCallback implements Response.ErrorListener, cj {
    public final Object json;
    public final Object key;
    public final Object callback;

    public ImageErrorCallback(Object obj, Object obj2, Object obj3) {
        this.json = obj;
        this.key = obj2;
        this.callback = obj3;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        JSONObject data = (JSONObject) this.json;
        String str = (String) this.key;
        ResultCallback2 resultCallback2 = (ResultCallback2) this.callback;
        // Logs with the request data under "Weglot", then reports failure with no arguments.
        ErrorLogger.log(data, error, "Weglot", str, null);
        resultCallback2.onResult(false);
        error.printStackTrace();
    }

    @Override
    public void a() {
        fn.b((fn) this.json, (Bitmap) this.key, (cj) this.callback);
    }
}
