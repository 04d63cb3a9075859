package app.shopify2;

import android.os.Handler;
import android.os.Looper;

import app.shopify.b_2;
import app.shopify.o_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import tasks.ProductTask;

/**
 * The type of target depends on mode. Mode 0 needs a ResultCallback3 and posts a ProductTask; any
 * other mode needs the AppInitializer and posts a CurrencyLoadRunnable. A mismatched target throws
 * ClassCastException.
 */
public final class ProductDispatcher implements Function1 {
    public final int mode;
    public final Object target;
    public final o_2.ga_2 context;

    public ProductDispatcher(final Object target, final o_2.ga_2 context, final int mode) {
        this.mode=mode;
        this.target=target;
        this.context=context;
    }

    @Override
    public final Object invoke(final Object result) {
        switch (mode) {
            case 0:{
                ResultCallback3 callback = (ResultCallback3) this.target;
                o_2.ga_2 query = this.context;
                b_2 response = (b_2) result;
                new Handler(Looper.getMainLooper()).post(new ProductTask(response, callback, query, 1));
                return Unit.INSTANCE;
            }
            default:{
                AppInitializer initializer = (AppInitializer) this.target;
                o_2.ga_2 query = this.context;
                b_2 response = (b_2) result;
                new Handler(Looper.getMainLooper()).post(new CurrencyLoadRunnable(initializer, response, query));
                return Unit.INSTANCE;
            }
        }
    }
}
