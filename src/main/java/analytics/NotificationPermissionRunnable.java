/*
 * Records a push-permission event, runs the given action, then sets the notificationPermission
 * preference to false. The write uses commit, which stores the value before run returns.
 */
package analytics;

import com.belrito.BelritoApplication;

public class NotificationPermissionRunnable implements Runnable {
    public final Runnable action;

    public NotificationPermissionRunnable(DialogHelper host, Runnable action) {
        this.action = action;
    }

    @Override
    public void run() {
        EventTracker.getInstance().trackPushPermission(0.0f);

        action.run();
        BelritoApplication.instance.preferences.edit().putBoolean("notificationPermission", false).commit();
    }
}
