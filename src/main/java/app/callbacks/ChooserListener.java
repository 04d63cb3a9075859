/*
 * Receives currency loading results for the language and currency chooser: a loaded CurrencyInfo
 * replaces the activity's stored one, while a failure is ignored and leaves it unchanged.
 */
package app.callbacks;

import com.belrito.base.activity.CommonChooseLanguageAndCurrencyActivity;

import model.CurrencyInfo;
import model.CurrencyListener;

public class ChooserListener implements CurrencyListener {

    public final CommonChooseLanguageAndCurrencyActivity activity;

    public ChooserListener(CommonChooseLanguageAndCurrencyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String message) {
    }

    @Override
    public void onCurrencyLoaded(final CurrencyInfo currencyInfo) {
        activity.currencyInfo = currencyInfo;
    }
}
