package ui;

import android.app.Activity;

/**
 * The action of a dialog's button, one class for several callers: the kind picks the step. Kind 4:
 * the OK of the error dialog shown when a product could not be added to the basket from a page
 * (AddToBasketAction) closes that page's screen.
 */
public final class ActionRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public ActionRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 4) {
            ((Activity) target).finish();
        }
    }
}
