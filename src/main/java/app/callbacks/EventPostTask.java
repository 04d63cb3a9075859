package app.callbacks;

import events.ProfileRefreshEvent;
import events.ReloadMenuRequest;
import events.SearchFilterChangedEvent;

public final class EventPostTask implements Runnable {
    /**
     * Shared instances. Kind 0 posts SearchFilterChangedEvent and any other kind posts
     * ProfileRefreshEvent.
     */
    public static final EventPostTask searchInstance = new EventPostTask(0);
    public static final EventPostTask profileInstance = new EventPostTask(1);
    public final int kind;

    public EventPostTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                org.greenrobot.eventbus.EventBus.getDefault().post(new SearchFilterChangedEvent());
                break;
            }
            default: {
                // After the account's deletion the customer is logged out: the drawer menu loses
                // its logout row before the first page opens again.
                org.greenrobot.eventbus.EventBus.getDefault().post(new ReloadMenuRequest());
                org.greenrobot.eventbus.EventBus.getDefault().post(new ProfileRefreshEvent());
                break;
            }
        }
    }
}
