package com.belrito.base.activity;

import android.os.Bundle;
import android.view.View;

import com.belrito.R;

/**
 * The live app's configuration screen: its loading view shows while the shop's configuration
 * loads. The connection-error dialogs (ConnectionErrorRunnable) hide it before they offer a retry,
 * and DeferredActionRunnable (kind 2) runs that retry.
 */
public class LiveConfigActivity extends BelritoBaseActivity {

    /** The request code of this screen, read when the retry runs. */
    public static int requestCode;

    /** Shown while the configuration loads. */
    public View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_config);
        loadingView = findViewById(R.id.loadingView);
    }
}
