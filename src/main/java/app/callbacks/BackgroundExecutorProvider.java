/*
 * Exposes a shared instance and a static check that returns the AppsFlyer feature flag, first
 * throwing NullPointerException if no analytics tracker instance exists.
 */
package app.callbacks;

import com.google.firebase.concurrent.ExecutorsRegistrar;

import java.util.Objects;

import analytics.AnalyticsTracker;
import model.FeatureFlags;

public final class BackgroundExecutorProvider {

    public static final BackgroundExecutorProvider instance = new BackgroundExecutorProvider();

    public static boolean isConfigEnabled() {
        Objects.requireNonNull(AnalyticsTracker.getInstance());
        return FeatureFlags.isAppsFlyerEnabled();
    }
}
