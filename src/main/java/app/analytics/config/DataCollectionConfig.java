/*
 * Decides once, at construction, whether automatic data collection is on for a named Firebase app.
 * It keeps the preferences it reads from and the given Publisher.
 */
package app.analytics.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.google.firebase.events.Publisher;

/**
 * Helper class to manage data collection state.
 */
public class DataCollectionConfig {
    public final Context context;
    public final SharedPreferences prefs;

    public final Publisher options;
    public boolean dataCollectionEnabled;

    public DataCollectionConfig(Context applicationContext, String firebaseAppName, Publisher options) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and up, the device-protected storage context lets these preferences be
            // read before the user first unlocks the device.
            applicationContext = ContextCompat.createDeviceProtectedStorageContext(applicationContext);
        }

        this.context = applicationContext;
        // Each Firebase app name gets its own preference file, opened in private mode (0).
        this.prefs = applicationContext.getSharedPreferences("com.google.firebase.common.prefs:" + firebaseAppName, 0);

        this.options = options;

        // Computed once; later changes to the preference or manifest do not update this field.
        this.dataCollectionEnabled = readAutoDataCollectionEnabled();
    }

    /**
     * Precedence is the stored preference, then the manifest meta-data flag of the same name, then
     * true. A NameNotFoundException when looking up this package's own info also gives true.
     */
    private boolean readAutoDataCollectionEnabled() {
        // A value stored in the preferences takes precedence
        if (prefs.contains("firebase_data_collection_default_enabled")) {
            return prefs.getBoolean("firebase_data_collection_default_enabled", true);
        }

        // Otherwise check the package manager for the default config value
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null && applicationInfo.metaData != null && applicationInfo.metaData.containsKey("firebase_data_collection_default_enabled")) {
                    return applicationInfo.metaData.getBoolean("firebase_data_collection_default_enabled");
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Fall through to the default
            }
        }

        // Return true by default
        return true;
    }
}
