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
            case 0:
                DefaultDrmSessionManager.d_2 sessionReference = (DefaultDrmSessionManager.d_2) this.target;
                com.google.android.exoplayer2.l_2 format = (com.google.android.exoplayer2.l_2) this.argument;
                DefaultDrmSessionManager defaultDrmSessionManager = sessionReference.this$0;
                if (defaultDrmSessionManager.p != 0 && !sessionReference.i) {
                    Looper looper = defaultDrmSessionManager.t;
                    Objects.requireNonNull(looper);
                    sessionReference.h = defaultDrmSessionManager.d(looper, sessionReference.a, format, false);
                    sessionReference.this$0.n.add(sessionReference);
                    return;
                }
                return;
            default:
                ThemeBaseActivity themeBaseActivity = (ThemeBaseActivity) this.target;
                Runnable runnable = (Runnable) this.argument;
                int defaultValue = ThemeBaseActivity.DEFAULT_VALUE;
                Objects.requireNonNull(themeBaseActivity);
                ShopUtils.logout();
                themeBaseActivity.refreshAfterLogout();
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
        }
    }
}
