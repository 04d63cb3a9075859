/*
 * Checks that DataCollectionConfig reports data collection enabled when nothing is stored for the
 * shop, and disabled once false is committed under the default-enabled key in that shop's
 * preferences.
 */
package app.analytics.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataCollectionConfigTest {

    @Test
    public void storedSettingOverridesTheDefault() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(new DataCollectionConfig(context, "shop", null).dataCollectionEnabled);
        // The setting is kept in device-protected storage, readable before the user unlocks.
        ContextCompat.createDeviceProtectedStorageContext(context).getSharedPreferences("com.google.firebase.common.prefs:shop", 0).edit()
                .putBoolean("firebase_data_collection_default_enabled", false).commit();
        // A fresh instance is built after the commit, which writes synchronously, so the stored
        // false is in place before this read.
        assertFalse(new DataCollectionConfig(context, "shop", null).dataCollectionEnabled);
    }
}
