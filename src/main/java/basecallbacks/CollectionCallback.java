package basecallbacks;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicInteger;

import app.callbacks.ServiceCountRunnable;
import app.shopify2.ResultCallback2;
import kotlin.jvm.internal.Ref;

/**
 * One tab-page query of the info tabs ended: {@link ServiceCountRunnable} counts it down on the UI
 * thread; the last one marks the tab side done, and the tabs build when the page side is done too.
 */
public class CollectionCallback implements ResultCallback2 {
    private final Activity activity;
    private final Ref.ObjectRef<AtomicInteger> remaining;
    private final Ref.BooleanRef tabsLoaded;
    private final Ref.BooleanRef pagesLoaded;
    private final PageServicesCallback onComplete;

    public CollectionCallback(Activity activity, Ref.ObjectRef<AtomicInteger> remaining, Ref.BooleanRef tabsLoaded,
                              Ref.BooleanRef pagesLoaded, PageServicesCallback onComplete) {
        this.activity = activity;
        this.remaining = remaining;
        this.tabsLoaded = tabsLoaded;
        this.pagesLoaded = pagesLoaded;
        this.onComplete = onComplete;
    }

    @Override
    public void onResult(boolean success, Object... payload) {
        activity.runOnUiThread(new ServiceCountRunnable(remaining, tabsLoaded, pagesLoaded, onComplete));
    }
}
