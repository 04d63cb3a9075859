/*
 * Runs one of five deferred actions picked by the kind given at construction, casting the target
 * to the type that kind needs. Kind 0 re-enables the basket's two buttons, 1 opens checkout from
 * the address screen, 2 opens a URL string and 3 runs a wrapped Runnable. Any other kind closes
 * the task's activities.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;

import com.belrito.base.activity.CommonBasketActivity;
import com.belrito.base.activity.CommonChooseAdressActivity;

import analytics.ShopUtils;
import app.shopify2.AppInitializer;
import com.belrito.R;

public final class ActionRunnable2 implements Runnable {
    public final int kind;
    public final Object target;

    public ActionRunnable2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((CommonBasketActivity) this.target).primaryButton.setEnabled(true);
                ((CommonBasketActivity) this.target).secondaryButton.setEnabled(true);
                return;
            case 1:
                CommonChooseAdressActivity activity = (CommonChooseAdressActivity) this.target;
                Intent intent = new Intent(
                    activity, ShopUtils.getActivityClass("checkout", false));
                intent.putExtra("from", "address");
                activity.startActivityForResult(intent, 600);
                // The transition override is applied after startActivityForResult so it affects
                // this launch's animation.
                activity.overridePendingTransition(R.anim.fade_in, R.anim.slide_out_left);
                return;
            case 2:
                // For this kind the target is the URL string itself, opened with the application
                // context.
                ShopUtils.openUrlOrStore(AppInitializer.appContext, (String) this.target);
                return;
                case 3:
                    // This is the only kind that accepts a null target: the cast of null succeeds
                    // and the check below skips the run.
                    Runnable runnable = (Runnable) target;
            if (runnable != null) {
                         runnable.run();
            }
        break;
            // finishAffinity closes this activity and the activities below it in the task that
            // share its affinity.
            default:
                ((Activity) this.target).finishAffinity();
                return;
        }
    }
}
