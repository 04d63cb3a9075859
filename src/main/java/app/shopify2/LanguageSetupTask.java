/*
 * Applies the language list fetched at start-up. It stores the list on the application, picks the
 * entry that matches the device locale, saves it through SessionManager, and records whether it
 * differs from the stored language code. Without languages it records no change. Both paths end by
 * asking target to translate the menu items with extraList and config, so that step always runs
 * after the language is settled.
 */
package app.shopify2;

import android.text.TextUtils;

import com.belrito.BelritoApplication;

import analytics.SessionManager;
import analytics.ShopUtils;
import model.FeatureFlags;
import io.swagger.client.model.InitialDataConfigDto;

import java.util.ArrayList;
import java.util.List;

public final class LanguageSetupTask implements Runnable {
    public final AppInitializer target;
    public final boolean hasLanguages;
    public final Object[] args;
    public final List extraList;
    public final InitialDataConfigDto config;

    public LanguageSetupTask(AppInitializer target, boolean hasLanguages, Object[] args, List extraList, InitialDataConfigDto config) {
        this.target     = target;
        this.hasLanguages = hasLanguages;
        this.args       = args;
        this.extraList  = extraList;
        this.config     = config;
    }

    @Override
    public final void run() {
        if (hasLanguages) {
            // args[0] must be an ArrayList of language codes. It is stored on the application as
            // is.
            ArrayList list = (ArrayList) args[0];
            BelritoApplication.instance.languages = list;
            String selected = "";
            if (FeatureFlags.supportsRegionalLanguages()) {
                // Regional codes such as "xx-YY" match the device language by their prefix
                for (String language : (ArrayList<String>) list) {
                    if (language.contains("-") && language.split("-")[0].equals(ShopUtils.getCurrentLocale().getLanguage())) {
                        SessionManager.setLanguage(language.split("-")[0]);
                        selected = language.split("-")[0];
                        // No loop breaks, so the last matching entry wins. For example, with a
                        // device language of pt and the list en, pt-BR, SessionManager receives pt
                        // and selected becomes pt.
                        continue;
                    }
                    if (language.equals(ShopUtils.getCurrentLocale().getLanguage())) {
                        SessionManager.setLanguage(language);
                        selected = language;
                    }
                }
            } else {
                for (String language : (ArrayList<String>) list) {
                    // For a "zh" locale with country "tw", only the entry "tw" is chosen. Other
                    // entries still need an exact language match.
                    if (ShopUtils.getCurrentLocale().getLanguage().equals("zh")
                            && ShopUtils.getCurrentLocale().getCountry().toLowerCase().equals("tw")
                            && language.equals("tw")) {
                        SessionManager.setLanguage("tw");
                    } else {
                        if (!language.equals(ShopUtils.getCurrentLocale().getLanguage())) {
                            continue;
                        }
                        SessionManager.setLanguage(language);
                    }
                    // Reached only after a match, so selected holds the last matching entry, or
                    // stays empty when nothing matched.
                    selected = language;
                }
            }
            // A Realm is opened only to read the stored settings and is closed right after.
            io.realm.Realm realm = io.realm.Realm.getDefaultInstance();
            // True only when something was selected, a code is stored, and the two differ. Stored
            // en with selected de gives true; stored de with selected de gives false.
            SessionManager.setLanguageChanged(!TextUtils.isEmpty(selected)
                    && SessionManager.getSettings(realm).getLanguageCode() != null
                    && !SessionManager.getSettings(realm).getLanguageCode().equals(selected));
            realm.close();
        } else {
            SessionManager.setLanguageChanged(Boolean.FALSE);
        }
        target.translateMenuItems(extraList, config);
    }
}
