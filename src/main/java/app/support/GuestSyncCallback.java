package app.support;

import androidx.annotation.Nullable;

import app.shopify2.ResultCallback3;

/**
 * Answer of the guest's customer sync with the back end at start-up (ShopUtils.syncCustomer when no
 * customer token is stored). Start-up does not wait for the sync, and its answer changes nothing.
 */
public final class GuestSyncCallback implements ResultCallback3 {
    public static final GuestSyncCallback INSTANCE = new GuestSyncCallback();

    private GuestSyncCallback() {
    }

    @Override
    public void onResult(boolean success, @Nullable Object... payload) {
    }
}
