/*
 * Kotlin callback that casts its argument to b_2 and posts a ResponseTask, with the
 * ResultCallback2, the stored o_2.ga_2 value and mode 0, to the main thread, returning Unit before
 * that task runs.
 */
package app.shopify2;

import android.os.Handler;
import android.os.Looper;

import app.shopify.b_2;
import app.shopify.o_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ResetPasswordDispatcher implements Function1 {
    public final ResultCallback2 callback;
    public final o_2.ga_2 context;

    public ResetPasswordDispatcher(final ResultCallback2 callback, final o_2.ga_2 context) {
        this.callback=callback;
        this.context=context;
    }

    @Override
    public final Object invoke(final Object result) {
        final ResultCallback2 callback = this.callback;
        final o_2.ga_2 query = this.context;
        // The cast throws if invoke gets anything other than b_2.
        final b_2 response = (b_2) result;
        new Handler(Looper.getMainLooper()).post(new ResponseTask(response, callback, query, 0));
        return Unit.INSTANCE;
    }
}
