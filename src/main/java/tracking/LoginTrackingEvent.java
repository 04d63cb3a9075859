package tracking;

import app.shopify2.ResultCallback3;

/**
 * The answer to the chat-list load that a login starts when it ends on a screen other than the
 * chat (ActivityTaskRunnable, through ShopUtils.postOnMainThread). The load itself stores the chats
 * on the application, so the answer needs no further step.
 */
public final class LoginTrackingEvent implements ResultCallback3 {

    public static final LoginTrackingEvent INSTANCE = new LoginTrackingEvent();

    private LoginTrackingEvent() {
    }

    @Override
    public void onResult(boolean success, Object... payload) {
    }
}
