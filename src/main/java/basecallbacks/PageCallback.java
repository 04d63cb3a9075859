package basecallbacks;

import android.app.Activity;

import app.shopify2.ResultCallback2;
import kotlin.jvm.internal.Ref;

/** The page fetch of the info tabs ended: the tabs build once the tab side is done too. */
public class PageCallback implements ResultCallback2 {
    private final Activity activity;
    private final Ref.BooleanRef pagesLoaded;
    private final Ref.BooleanRef tabsLoaded;
    private final PageServicesCallback onComplete;

    public PageCallback(Activity activity, Ref.BooleanRef pagesLoaded, Ref.BooleanRef tabsLoaded, PageServicesCallback onComplete) {
        this.activity = activity;
        this.pagesLoaded = pagesLoaded;
        this.tabsLoaded = tabsLoaded;
        this.onComplete = onComplete;
    }

    @Override
    public void onResult(boolean success, Object... payload) {
        pagesLoaded.element = true;
        if (tabsLoaded.element) {
            onComplete.onComplete(true);
        }
    }
}
