package navigation;

import com.belrito.base.activity.CommonLoginActivity;

import org.greenrobot.eventbus.EventBus;

import events.ItemOpenEvent;

/**
 * Opens, after a login, the menu item the user chose before being sent to log in (the login
 * screen's {@code pendingAction}, its extra {@code menuId}): the main screen selects it on the
 * ItemOpenEvent. ActivityTaskRunnable posts it shortly after the login screen finishes, so the
 * main screen is in front again.
 */
public final class DelayedNavigationRunnable implements Runnable {
    public final CommonLoginActivity activity;
    public final int kind;

    public DelayedNavigationRunnable(CommonLoginActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(new ItemOpenEvent(activity.pendingAction));
    }
}
