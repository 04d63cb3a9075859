/*
 * Runnable that uses kind to choose one small deferred action on an untyped task. Kind 0 updates
 * the basket, 1 hides the web preview's loading view, 2 retries a RetryCallback with "YES", and 3
 * scrolls the review fragment. Any other kind runs the task itself as a Runnable.
 */
package app.callbacks;

import com.belrito.base.activity.CommonBasketActivity;
import com.belrito.base.activity.CommonPreviewWebViewActivity;
import com.belrito.base.activity.LiveConfigActivity;
import com.belrito.base.fragment.CommonReviewFragment;

import app.shopify2.RetryCallback;

public final class DeferredActionRunnable implements Runnable {
    public final Object task;
    public final int kind;

    @Override
    public final void run() {
        switch (kind) {
            case 0: ((CommonBasketActivity) task).updateBasket(); break;
            // 8 is View.GONE, so the loading view is hidden and takes no layout space.
            case 1: ((CommonPreviewWebViewActivity.PageClient) task).outer.loadingView.setVisibility(8); break;
            case 2: {
                RetryCallback callback = (RetryCallback) task;
                int p = LiveConfigActivity.requestCode;
                callback.retry("YES");
                break;
            }
            // 130 is View.FOCUS_DOWN, so fullScroll moves the scroll view to its bottom.
            case 3: ((CommonReviewFragment) task).scrollView.fullScroll(130); break;
            default:
                Runnable entry = (Runnable) task;
                // Only this branch checks for a null task; the other kinds dereference it
                // directly.
                if (entry != null) {
                    entry.run();
                }
                break;
        }
    }

    public DeferredActionRunnable(Object t, int i) {
        this.kind = i;
        this.task = t;
    }
}
