package com.belrito.base.activity;

import android.content.Context;
import android.os.Bundle;

/**
 * The preview app's configuration screen: the live app's one (LiveConfigActivity) whose
 * connection-error dialogs are the preview app's (ConnectionRetryRunnable), shown in
 * {@link #context}. The launcher (ScanActivity) is this screen in both flavours.
 */
public class PreviewConfigActivity extends LiveConfigActivity {

    /** The context the configuration dialogs show in: this screen. */
    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }
}
