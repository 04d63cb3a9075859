package com.belrito.base.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import analytics.ShopUtils;
import app.callbacks.ActionClickListener3;
import app.callbacks.ChooserListener;
import app.callbacks.LanguageChangeCallback;
import app.callbacks.LanguageCurrencyListener;
import app.callbacks.NavigationClickListener4;
import app.callbacks.VariantClickListener;
import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.adapter.CommonMultiStoreListAdapter;
import model.CurrencyInfo;
import model.FeatureFlags;

/**
 * The language / currency (or country) / store chooser, started for result 900 from the main
 * screen. The rows only record the choice (LanguageCurrencyListener, ChooserListener, the store
 * list); the save button (ActionClickListener3 kind 1) stores what changed and hands it back in the
 * result's extras languageCode, currencyCode, shopneyMCSelectedCurrencyCode, multiStoreSelectedStore.
 */
public class CommonChooseLanguageAndCurrencyActivity extends BelritoBaseActivity {

    public String selectedLanguage;
    public String selectedLanguageCode;
    public String initialLanguageCode;
    public String selectedCurrencyCode;
    /** The chosen store's id (multi-store shops). */
    public String selectedStore;
    /** The chosen country (multi-store shops switch country, and with it currency). */
    public CurrencyInfo selectedCountry;
    /** The last currency row chosen. */
    public CurrencyInfo currencyInfo;
    /** The store selection the list started with. */
    public String initialSelection;
    public RecyclerView storeRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_choose_language_and_currency);
        initialLanguageCode = FeatureFlags.getLanguageCode();
        selectedLanguageCode = initialLanguageCode;
        selectedLanguage = initialLanguageCode;
        selectedCurrencyCode = FeatureFlags.getSelectedCurrencyCode();
        selectedCountry = BelritoApplication.instance.getCurrentCountry();
        findViewById(R.id.backButton).setOnClickListener(new NavigationClickListener4(this, 0));
        findViewById(R.id.closeButton).setOnClickListener(new VariantClickListener(this, 1));
        findViewById(R.id.saveButton).setOnClickListener(new ActionClickListener3(this, 1));
        bindLanguages();
        bindCurrencies();
        bindStores();
    }

    /** One radio row a language of the shop; a choice goes through LanguageCurrencyListener. */
    protected void bindLanguages() {
        RadioGroup group = findViewById(R.id.languageGroup);
        LanguageCurrencyListener listener = new LanguageCurrencyListener(this);
        for (String code : BelritoApplication.instance.languages) {
            RadioButton row = new RadioButton(this);
            row.setText(new Locale(code).getDisplayLanguage(new Locale(code)));
            row.setChecked(code.equalsIgnoreCase(selectedLanguageCode));
            row.setOnClickListener(v -> {
                listener.onLanguageSelected(code);
                selectedLanguageCode = selectedLanguage;
            });
            group.addView(row);
        }
        findViewById(R.id.languageLayout).setVisibility(group.getChildCount() > 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * One radio row a currency (a country, in multi-store shops); a choice goes through
     * ChooserListener and becomes the selected country or currency code.
     */
    protected void bindCurrencies() {
        RadioGroup group = findViewById(R.id.currencyGroup);
        ChooserListener listener = new ChooserListener(this);
        boolean byCountry = ShopUtils.isMultiStore();
        for (CurrencyInfo info : BelritoApplication.instance.currencies) {
            RadioButton row = new RadioButton(this);
            row.setText(byCountry ? info.name + " (" + info.currencyCode + ")" : info.currencyCode);
            row.setChecked(byCountry ? selectedCountry != null && info.code != null && info.code.equals(selectedCountry.code)
                    : info.currencyCode != null && info.currencyCode.equals(selectedCurrencyCode));
            row.setOnClickListener(v -> {
                listener.onCurrencyLoaded(info);
                if (byCountry) {
                    selectedCountry = currencyInfo;
                } else {
                    selectedCurrencyCode = currencyInfo.currencyCode;
                }
            });
            group.addView(row);
        }
        boolean shown = group.getChildCount() > 1 && (byCountry || FeatureFlags.isMultiCurrencyEnabled());
        findViewById(R.id.currencyLayout).setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /**
     * Multi-store shops: the back end's stores, loaded behind a progress dialog; the list goes to
     * LanguageChangeCallback, which updates it on the main looper. A failed load only closes the dialog.
     */
    protected void bindStores() {
        storeRecyclerView = findViewById(R.id.storeRecyclerView);
        if (!ShopUtils.isMultiStore()) {
            findViewById(R.id.storeLayout).setVisibility(View.GONE);
            return;
        }
        storeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        storeRecyclerView.setAdapter(new CommonMultiStoreListAdapter(this, new ArrayList(),
                BelritoApplication.instance.preferences.getString("multiStoreSelectedStore", null),
                store -> selectedStore = store.getId()));
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage(R.string.loading).setCancelable(false).show();
        LanguageChangeCallback storesLoaded = new LanguageChangeCallback(this, dialog);
        CommonMultiStoreListActivity.loadStores((success, payload) -> {
            if (success) {
                storesLoaded.onResult(true, payload);
            } else {
                runOnUiThread(dialog::dismiss);
            }
        });
    }

    /** Leaves without saving (the close button). */
    public void close() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
