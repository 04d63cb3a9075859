/*
 * Click handler whose behaviour depends on kind. Kind 0 dismisses a DialogHelper's dialog and
 * schedules an optional Runnable 500 ms later through the activity's handler. Any other kind
 * forwards a featured item click from a circle adapter to its ShowcaseBinder. target and payload
 * have a different type for each kind and are cast in onClick.
 */
package analytics;

import android.view.View;

import com.belrito.base.activity.BelritoBaseActivity;

import model.FeaturedItem;

public final class MultiClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object payload;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                DialogHelper helper = (DialogHelper) target;
                Runnable action = (Runnable) payload;
                helper.dialogBuilder.dialog.dismiss();
                // The action is wrapped in DelayedTaskRunnable with kind 0, so exceptions thrown
                // by the action itself are swallowed as well.
                if (action != null) {
                    // Any exception here, such as a context that is not a BelritoBaseActivity, is
                    // swallowed, and the action then never runs.
                    try {
                        ((BelritoBaseActivity) helper.context).getHandler().postDelayed(
                                new DelayedTaskRunnable(action, 0), 500L);
                    } catch (Exception ignored) {
                    }
                }
                return;
            }
            default: {
                // With any non-zero kind, target must be a CircleAdapter and payload a
                // FeaturedItem, or the casts throw.
                ShowcaseBinder.CircleAdapter adapter = (ShowcaseBinder.CircleAdapter) target;
                FeaturedItem item = (FeaturedItem) payload;
                adapter.binder.onItemClick(item, adapter.showcaseItem);
                return;
            }
        }
    }

    public MultiClickListener(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }
}
