/*
 * Receives choices from a language and currency picker. It stores only the chosen language, in the
 * activity's selectedLanguage field, and does nothing when a currency is chosen.
 */
package app.callbacks;

import com.belrito.base.activity.CommonChooseLanguageAndCurrencyActivity;
import model.CurrencyInfo;
import model.LocaleSelectionListener;

public class LanguageCurrencyListener implements LocaleSelectionListener {
    public final CommonChooseLanguageAndCurrencyActivity activity;

    public LanguageCurrencyListener(CommonChooseLanguageAndCurrencyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLanguageSelected(String language) {
        this.activity.selectedLanguage = language;
    }

    @Override
    public void onCurrencySelected(CurrencyInfo currencyInfo) {
    }
}
