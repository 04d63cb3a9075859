/*
 * Moves a result onto the main thread. Each call posts a new ReviewSortTask, carrying target, the
 * success flag and the arguments, to a Handler on the main looper.
 */
package app.shopify2;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadCallback implements ResultCallback {
    public final AppInitializer target;

    public MainThreadCallback(AppInitializer target) {
        this.target = target;
    }

    @Override
    public final void onResult(boolean success, Object[] args) {
        new Handler(Looper.getMainLooper()).post(new ReviewSortTask(target, success, args));
    }
}
