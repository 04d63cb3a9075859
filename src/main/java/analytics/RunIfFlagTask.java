/*
 * Runnable that shows the ShopWebViewClient's progress bar when the captured flag is true and
 * otherwise does nothing.
 */
package analytics;

import java.util.Objects;

public final class RunIfFlagTask implements Runnable {
    public final ShopWebViewClient target;
    public final boolean id;

    public RunIfFlagTask(ShopWebViewClient shopWebViewClient, boolean id) {
        this.target = shopWebViewClient;
        this.id = id;
    }

    @Override
    public final void run() {
        ShopWebViewClient webViewClient = this.target;
        boolean shouldShowProgress = this.id;
        // A null target throws NullPointerException even when the flag is false.
        Objects.requireNonNull(webViewClient);
        if (shouldShowProgress) {
            webViewClient.showProgressBar();
        }
    }
}
