package tasks;

import analytics.CartWebViewClient;
import analytics.ShopWebViewClient;

/**
 * The end of the Alipay hand-off window of a checkout web view, posted 5 s after the Alipay page
 * opened: the client again hands an "alipays://" link to the Alipay app. The kind picks the
 * client type: 3 for ShopWebViewClient, 5 for CartWebViewClient.
 */
public final class DelayedTask implements Runnable {
    public final Object client;
    public final int kind;

    public DelayedTask(Object client, int kind) {
        this.client = client;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3:
                ((ShopWebViewClient) client).alipayRedirect = false;
                return;
            default:
                ((CartWebViewClient) client).alipayRedirected = false;
                return;
        }
    }
}
