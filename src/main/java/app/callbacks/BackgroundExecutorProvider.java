package app.callbacks;

import com.google.firebase.concurrent.ExecutorsRegistrar;

import java.util.Objects;

import analytics.AnalyticsTracker;
import app.components.ExecutorProvider;
import app.components.ServiceContainer;
import app.model.FeatureFlags;

public final class BackgroundExecutorProvider implements ExecutorProvider {

    /**
     * Shared single instance.
     */
    public static final BackgroundExecutorProvider instance = new BackgroundExecutorProvider();

    @Override
    public Object create(ServiceContainer container) {
        // The container argument is not used.
        return ExecutorsRegistrar.a.get();
    }

    /**
     * Fails fast if the tracker instance is null; the result comes only from FeatureFlags.
     */
    public static boolean isConfigEnabled() {
        Objects.requireNonNull(AnalyticsTracker.getInstance());
        return FeatureFlags.isEnabled();
    }
}
