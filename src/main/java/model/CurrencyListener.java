package model;

/** Receives the currency info once it is loaded, or the failure message. */
public interface CurrencyListener {

    void onCurrencyLoaded(CurrencyInfo currencyInfo);

    void onFailure(String message);
}
