package app.callbacks;

import com.belrito.base.activity.CommonBasketActivity;

/**
 * The basket's step after a code was taken off its checkout (LanguageShopCallback, on success):
 * MutationResultHandler has installed the returned checkout, so the applied codes and the totals
 * are drawn again from it.
 */
public final class AppsFlyerCallback implements Runnable {
    public final CommonBasketActivity activity;
    /** The code the request was about. */
    public final String usageId;
    /** Where the request came from. */
    public final String source;

    public AppsFlyerCallback(CommonBasketActivity activity, String usageId, String source) {
        this.activity = activity;
        this.usageId = usageId;
        this.source = source;
    }

    @Override
    public void run() {
        activity.refreshDiscounts();
    }
}
