/*
 * Shows one loyalty page in a fragment container, with a back button wired to ClickHandler kind 1.
 * The "smile" integration flag picks SmileIOFragment or LoyaltyLionFragment, and it is read only
 * when the screen is first created.
 */
package com.belrito.base.activity;

import android.os.Bundle;

import com.belrito.R;
import com.belrito.base.fragment.loyalty.LoyaltyLionFragment;
import com.belrito.base.fragment.loyalty.SmileIOFragment;

import app.callbacks.ClickHandler;
import model.FeatureFlags;

/**
 * The store's loyalty programme: the LoyaltyLion page, or the Smile.io page when the store uses
 * Smile.io instead.
 */
public class CommonLoyaltyActivity extends BelritoBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loyalty);
        findViewById(R.id.backButton).setOnClickListener(new ClickHandler(this, 1));
        // On recreation the fragment manager restores the page it already holds, so adding the
        // page again would stack a second one over it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainer, FeatureFlags.isIntegrationActive("smile")
                            ? new SmileIOFragment() : new LoyaltyLionFragment())
                    .commitNow();
        }
    }
}
