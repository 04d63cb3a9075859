package com.belrito.base.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.belrito.BelritoApplication;
import com.belrito.R;

/**
 * The launcher: shows the splash with its progress while start-up runs, then hands over to the
 * first screen. Notifications and links open it too, with the extras {@code abandonCart},
 * {@code welcomePush} and {@code launchUrl}.
 */
public class ScanActivity extends AppCompatActivity {

    public View progressLayout;
    public SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        progressLayout = findViewById(R.id.progressLayout);
        preferences = BelritoApplication.instance.preferences;
    }

    public ScanActivity getActivityContext() {
        return this;
    }
}
