package app.login;

import androidx.annotation.Nullable;

import app.shopify2.ResultCallback3;

/**
 * Answer of the restored customer's sync with the back end at start-up (ShopUtils.syncCustomer
 * after the customer token was renewed). Start-up does not wait for the sync, and its answer
 * changes nothing.
 */
public final class LoginSyncCallback implements ResultCallback3 {
    public static final LoginSyncCallback INSTANCE = new LoginSyncCallback();

    private LoginSyncCallback() {
    }

    @Override
    public void onResult(boolean success, @Nullable Object... payload) {
    }
}
