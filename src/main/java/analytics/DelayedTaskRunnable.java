/*
 * Runnable whose behaviour depends on kind: 0 runs a wrapped Runnable, and any other value
 * restores a product detail activity's image pager and hides its animation image.
 */
package analytics;

import android.view.View;

import com.belrito.theme3.activity.Theme3ProductDetailActivity;

public final class DelayedTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                Runnable action = (Runnable) target;
                // Exceptions from the action are swallowed, so a failing action does not propagate
                // to the handler that ran it.
                try {
                    action.run();
                } catch (Exception ignored) {
                }
                return;
            }
            default: {
                // target must be a Theme3ProductDetailActivity here, or the cast throws
                // ClassCastException.
                Theme3ProductDetailActivity activity = (Theme3ProductDetailActivity) target;
                activity.imagePager.setAlpha(1.0f);
                activity.animationImage.setVisibility(View.GONE);
                return;
            }
        }
    }

    public DelayedTaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
