package com.belrito.base.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.belrito.BelritoApplication;
import com.belrito.R;

import analytics.ShopUtils;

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

    /**
     * Goes on from the launcher once the app's properties ask for no update (the force-update
     * check of ActivityTaskRunnable): the first screen, the menu of the store's theme, takes its place.
     */
    public static void proceed(ScanActivity activity) {
        activity.startActivity(new Intent(activity, ShopUtils.getActivityClass(ShopUtils.getMenuType(), true)));
        activity.finish();
    }

    /**
     * The receiver of the app's properties for the launcher: the force-update check warns on
     * {@link #activity} or lets it {@link #proceed}.
     */
    public static final class ResultHandler {
        public final ScanActivity activity;

        public ResultHandler(ScanActivity activity) {
            this.activity = activity;
        }
    }
}
