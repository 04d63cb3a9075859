/*
 * Handles clicks for two kinds of owner, chosen by mode. Mode 0 dismisses a DialogHelper dialog
 * and then runs an optional follow-up runnable. Any other mode passes a FeaturedItem and the
 * adapter's showcase item to the carousel adapter's binder.
 */
package analytics;

import android.app.Activity;
import android.view.View;

import com.belrito.base.activity.BelritoBaseActivity;

import model.FeaturedItem;

public final class ClickHandler implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object argument;

    public ClickHandler(Object obj, Object obj2, int i) {
        this.mode = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void onClick(View view) {
        DialogHelper dialogHelper;
        switch (this.mode) {
            case 0:
                dialogHelper = (DialogHelper) this.target;
                Runnable runnable = (Runnable) this.argument;
                // The dialog is dismissed before the follow-up is scheduled, and a null runnable
                // only dismisses it.
                dialogHelper.dialogBuilder.dialog.dismiss();
                if (runnable != null) {
                    try {
                        ((BelritoBaseActivity) dialogHelper.context).getHandler().postDelayed(runnable, 500);
                        return;
                    } catch (Exception e) {
                        ((Activity) dialogHelper.context).runOnUiThread(runnable);
                        return;
                    }
                }
                return;
            default:
                // Every mode other than 0 lands here, so target must be a CarouselAdapter and
                // argument a FeaturedItem.
                ShowcaseBinder.CarouselAdapter adapter = (ShowcaseBinder.CarouselAdapter) this.target;
                FeaturedItem item = (FeaturedItem) this.argument;
                adapter.binder.onItemClick(item, adapter.showcaseItem);
                return;
        }
    }
}
