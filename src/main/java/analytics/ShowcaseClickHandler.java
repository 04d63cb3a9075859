/*
 * Click listener with two behaviours chosen by mode. Mode 0 dismisses a DialogHelper dialog and
 * runs the given runnable later through ActionRunnable2. Any other mode opens the clicked showcase
 * product's navigation target using the container view's context.
 */
package analytics;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import app.callbacks.ActionRunnable2;

import model.ProductItem3;

public final class ShowcaseClickHandler implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object argument;

    public ShowcaseClickHandler(Object obj, Object obj2, int i) {
        this.mode = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                DialogHelper dialogHelper = (DialogHelper) this.target;
                Runnable runnable = (Runnable) this.argument;
                dialogHelper.dialogBuilder.dialog.dismiss();
                // The Handler is bound to the clicking thread's looper. The wrapped runnable runs
                // 500 ms after the dismiss, as ActionRunnable2 mode 3.
                new Handler().postDelayed(new ActionRunnable2(runnable, 3), 500);
                return;
            default:
                ViewGroup viewGroup = (ViewGroup) this.target;
                ProductItem3 productItem3 = (ProductItem3) this.argument;
                // "SHOWCASE" is passed as the navigation source, and every other optional argument
                // is left null.
                ShopUtils.navigate(viewGroup.getContext(), productItem3.getNavigationTarget(), null, null, null, null, "SHOWCASE");
                return;
        }
    }
}
