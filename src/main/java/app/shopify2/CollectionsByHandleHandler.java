package app.shopify2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import analytics.BooleanListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Handles a collections-by-handle result. Success data goes to CollectionsResultTask, along with
 * the results list to fill and the listener to report to.
 */
public final class CollectionsByHandleHandler implements Function1 {
    public final BooleanListener callback;
    public final ArrayList results;
    public final ea.o_2.ga_2 queryBuilder;

    public CollectionsByHandleHandler(ea.o_2.ga_2 queryBuilder, BooleanListener booleanListener, ArrayList arrayList) {
        this.queryBuilder = queryBuilder;
        this.callback = booleanListener;
        this.results = arrayList;
    }

    @Override
    public final Object invoke(Object obj) {
        ea.o_2.ga_2 queryBuilder = this.queryBuilder;
        BooleanListener callback = this.callback;
        ArrayList results = this.results;
        ea.b_2 result = (ea.b_2) obj;
        if (result instanceof ea.b_2.b_3) {
            try {
                if (((ea.b_2.b_3) result).a.a) {
                    ApiErrorLogger.log(queryBuilder, result, "Shopify", "getCollectionsByHandle", null);
                    callback.onToggle(false);
                } else {
                    // Success is processed later on the main thread, so invoke returns before the
                    // listener fires. Failures are reported immediately on the calling thread.
                    new Handler(Looper.getMainLooper()).post(new CollectionsResultTask(result, callback, results));
                }
            } catch (Exception e) {
                ApiErrorLogger.log(queryBuilder, result, "Shopify", "getCollectionsByHandle", null);
                callback.onToggle(false);
            }
        } else {
            ApiErrorLogger.log(queryBuilder, result, "Shopify", "getCollectionsByHandle", null);
            callback.onToggle(false);
        }
        return Unit.INSTANCE;
    }
}
