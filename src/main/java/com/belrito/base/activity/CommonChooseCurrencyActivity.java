package com.belrito.base.activity;

import android.os.Bundle;
import android.view.View;

import app.callbacks.ToolbarClickListener3;
import com.belrito.R;

/**
 * The currency-only chooser: the language and currency chooser with its currency part alone; back
 * is ToolbarClickListener3 kind 0, save the chooser's.
 */
public class CommonChooseCurrencyActivity extends CommonChooseLanguageAndCurrencyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.backButton).setOnClickListener(new ToolbarClickListener3(this, 0));
        findViewById(R.id.languageLayout).setVisibility(View.GONE);
        findViewById(R.id.storeLayout).setVisibility(View.GONE);
    }
}
