/*
 * Runs a logout on behalf of an activity: the session is logged out first, then the activity
 * refreshes, and a follow-up runnable, if one was given, runs last. Every kind takes this same
 * path.
 */
package app.task;

import android.os.Looper;

import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.belrito.base.activity.ThemeBaseActivity;

import java.util.Objects;

import analytics.ShopUtils;

public final class ConfigRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public ConfigRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default:
                ThemeBaseActivity themeBaseActivity = (ThemeBaseActivity) this.target;
                Runnable runnable = (Runnable) this.argument;
                Objects.requireNonNull(themeBaseActivity);
                ShopUtils.logout();
                themeBaseActivity.refreshAfterLogout();
                // The follow-up is optional; a null argument simply ends the run.
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
        }
    }
}
