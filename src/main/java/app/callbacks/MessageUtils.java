/*
 * Holds two static helpers: one checks a session feature flag after requiring the analytics
 * tracker singleton, and one concatenates three values into a StringBuilder.
 */
package app.callbacks;

import java.util.Objects;

import analytics.AnalyticsTracker;
import model.FeatureFlags;
import text.TextValue;

public final class MessageUtils {
    public static boolean isSessionValid() {
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        // A null tracker throws NullPointerException here instead of returning false.
        Objects.requireNonNull(tracker);
        return FeatureFlags.isSessionEnabled();
    }

    public static StringBuilder joinToBuilder(String str, TextValue value, String str3) {
        // The TextValue is appended through its string form, so a null value appends the text
        // "null".
        return new StringBuilder().append(str).append(value).append(str3);
    }
}
