/*
 * Applies translated words to a page. On success the JSON in args[0] is merged with the stored
 * list by JsonParser.applyWordTranslations, and updates of type "page" set the page's name or
 * description before the page is passed to the wrapped callback.
 */
package analytics;

import androidx.annotation.Nullable;

import app.shopify2.ResultCallback2;

import model.PageItem;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

import translation.ProductUpdate;

public class KeyNameCallback implements ResultCallback2 {
    public final ResultCallback2 callback;
    public final PageItem page;
    public final ArrayList list;

    public KeyNameCallback(ArrayList list, PageItem page, ResultCallback2 callback) {
        this.list = list;
        this.page = page;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... args) {
        PageItem p = page;
        if (success) {
            ArrayList<ProductUpdate> results = JsonParser.applyWordTranslations((JSONObject) args[0], list);
            Iterator<ProductUpdate> iterator = results.iterator();

            while (iterator.hasNext()) {
                ProductUpdate up = iterator.next();
                // Only "page" updates apply: keyName goes to setName and keyDesc to
                // setDescription, and any other type or key is skipped.
                if (up.type.equals("page")) {
                    if (up.key.equals("keyName")) {
                        p.setName(up.translatedValue);
                    } else if (up.key.equals("keyDesc")) {
                        p.setDescription(up.translatedValue);
                    }
                }
            }

            callback.onResult(true, p);
        } else {
            // Without a translation the page is still handed on unchanged, with true as the flag.
            callback.onResult(true, p);
        }

    }
}
