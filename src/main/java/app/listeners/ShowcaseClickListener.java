package app.listeners;

import android.view.View;

import events.ProfileRefreshEvent;

public final class ShowcaseClickListener implements View.OnClickListener {

    /**
     * This is a shared stateless instance, and every click posts a new ProfileRefreshEvent.
     */
    public static final ShowcaseClickListener instance = new ShowcaseClickListener();

    @Override
    public final void onClick(View v) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new ProfileRefreshEvent());
    }
}
