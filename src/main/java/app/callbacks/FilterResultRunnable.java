/*
 * Runnable with two modes, chosen by which constructor builds it. In mode 0 it stores filter JSON
 * on the filters activity and tells a BooleanListener the result. In mode 1 it saves a product and
 * passes it to a ResultCallback2. The activity and callback fields hold different types in each
 * mode.
 */
package app.callbacks;

import com.belrito.base.activity.CommonFiltersActivity;

import org.json.JSONObject;

import analytics.BooleanListener;
import analytics.SessionManager;
import app.filters.FilterParser;
import model.ProductItem;
import app.shopify2.ResultCallback2;

public final class FilterResultRunnable implements Runnable {
    public final int mode;
    public final Object activity;
    public final boolean flag;
    public final Object[] args;
    public final Object callback;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                CommonFiltersActivity act = (CommonFiltersActivity) activity;
                boolean success = flag;
                Object[] data = args;
                BooleanListener cb = (BooleanListener) callback;
                try {
                    // Success needs both the flag and at least one element in data, and the first
                    // element must be a JSONObject.
                    if (success && data != null && data.length > 0) {
                        JSONObject jsonObj = (JSONObject) data[0];
                        act.filterJson = jsonObj;
                        act.filters = FilterParser.fromJson(jsonObj);
                        // The loading flag is cleared only on success. An exception is printed and
                        // the listener is not called at all.
                        act.loading = false;
                        cb.onToggle(true);
                    } else {
                        cb.onToggle(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                boolean res = flag;
                Object[] params = args;
                ResultCallback2 rcb = (ResultCallback2) activity;
                ProductItem product = (ProductItem) callback;
                // Both branches report success. On failure the product given at construction is
                // saved and returned instead of the loaded one, so the caller always gets a
                // product.
                if (res) {
                    ProductItem pi = (ProductItem) params[0];
                    SessionManager.saveProduct(pi);
                    rcb.onResult(true, params[0]);
                } else {
                    SessionManager.saveProduct(product);
                    rcb.onResult(true, product);
                }
                break;
        }
    }

    public FilterResultRunnable(CommonFiltersActivity host, boolean success, Object[] data, BooleanListener listener) {
        mode = 0;
        activity = host;
        flag = success;
        args = data;
        callback = listener;
    }

    public FilterResultRunnable(boolean res, Object[] extra, ResultCallback2 rcb, ProductItem prod) {
        mode = 1;
        flag = res;
        args = extra;
        activity = rcb;
        callback = prod;
    }
}
