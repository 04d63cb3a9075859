/*
 * Turns a project-settings JSON answer into a language list for the wrapped callback: source
 * language first, then each distinct target language in the order given. Any answer that reaches
 * the success branch is reported as success, even if parsing stopped partway, and failure is
 * passed on with no values.
 */
package analytics;

import androidx.annotation.Nullable;

import app.shopify2.ResultCallback2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LanguageListCallback implements ResultCallback2 {

    public final ResultCallback2 callback;

    public LanguageListCallback(ResultCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... results) {
        if (success) {
            ResultCallback2 resultCallback = this.callback;
            Object[] objects = new Object[1];
            // On success, results[0] must be a JSONObject, or the cast throws before the wrapped
            // callback is called.
            JSONObject languages = (JSONObject) results[0];
            ArrayList<String> languageList = new ArrayList<>();
            try {
                if (languages.has("language_from")) {
                    SessionManager.setSourceLanguage(languages.getString("language_from"));
                    languageList.add(languages.getString("language_from"));
                }
                if (languages.has("languages")) {
                    JSONArray languagesTo = languages.getJSONArray("languages");
                    for (int i = 0; i < languagesTo.length(); ++i) {
                        JSONObject lang = (JSONObject) languagesTo.get(i);
                        // Duplicates are dropped, so with language_from "en" and targets fr, en,
                        // de the list becomes [en, fr, de].
                        if (lang.has("language_to") && !languageList.contains(lang.getString("language_to"))) {
                            languageList.add(lang.getString("language_to"));
                        }
                    }
                }
            } catch (Exception ignore) {
            }

            objects[0] = languageList;
            resultCallback.onResult(true, objects);
        } else {
            this.callback.onResult(false);
        }
    }
}
