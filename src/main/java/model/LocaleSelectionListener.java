package model;

/** Receives the language or currency that the user chose. */
public interface LocaleSelectionListener {

    void onLanguageSelected(String language);

    void onCurrencySelected(CurrencyInfo currencyInfo);
}
