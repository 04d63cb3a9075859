/*
 * Routes one result callback to one of two uses chosen by mode. In mode 0 it hands the result, the
 * categories and the start-up config to a LanguageSetupTask posted to the main thread. In any
 * other mode it applies a translation response to the showcases and the shop list, then reports
 * the shop list to the wrapped callback.
 */
package app.shopify2;

import android.os.Handler;
import android.os.Looper;

import analytics.JsonParser;
import io.swagger.client.model.InitialDataConfigDto;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class LanguageResultHandler implements ResultCallback2 {
    public final int mode;
    /**
     * In mode 0 this is the AppInitializer and callback the InitialDataConfigDto; otherwise this
     * is the translated list and callback the ResultCallback2.
     */
    public final Object context;
    public final List list;
    public final Object callback;

    public LanguageResultHandler(Object context, List list, Object callback, int mode) {
        this.mode = mode;
        this.context = context;
        this.list = list;
        this.callback = callback;
    }

    @Override
    public final void onResult(boolean flag, Object[] objArr) {
        switch (mode) {
            case 0: {
                AppInitializer appInitializer = (AppInitializer) context;
                List categories = list;
                InitialDataConfigDto initialDataConfigDto = (InitialDataConfigDto) callback;
                // Posting to the main looper runs the setup on the main thread, whatever thread
                // delivered the result.
                new Handler(Looper.getMainLooper()).post(new LanguageSetupTask(appInitializer, flag, objArr, categories, initialDataConfigDto));
                return;
            }
            default: {
                ArrayList translatedList = (ArrayList) context;
                List shopList = list;
                ResultCallback2 resultCallback2 = (ResultCallback2) callback;
                if (flag) {
                    // On success the first payload item must be the translation JSONObject.
                    JSONObject jSONObject = (JSONObject) objArr[0];
                    ArrayList showcases = JsonParser.applyTranslationResponse(jSONObject, translatedList);
                    JsonParser.applyShowcaseTranslations1(shopList, showcases);
                    resultCallback2.onResult(true, shopList);
                } else {
                    // A failed call still reports true with the untranslated shop list.
                    resultCallback2.onResult(true, shopList);
                }
                return;
            }
        }
    }
}
