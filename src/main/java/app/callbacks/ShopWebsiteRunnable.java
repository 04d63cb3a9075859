package app.callbacks;

import analytics.SessionManager;
import analytics.ShopUtils;
import io.realm.Realm;

/**
 * The second button of the preview app's no-connection dialog (ConnectionRetryRunnable): while the
 * back end fails, the merchant can still open the shop's website, from the shop stored in Realm.
 */
public final class ShopWebsiteRunnable implements Runnable {
    public final ConnectionRetryRunnable dialog;

    public ShopWebsiteRunnable(ConnectionRetryRunnable dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try (Realm realm = Realm.getDefaultInstance()) {
            ShopUtils.openUrlOrStore(dialog.activity, SessionManager.getShopInfo(realm).getWebUrl());
        }
    }
}
