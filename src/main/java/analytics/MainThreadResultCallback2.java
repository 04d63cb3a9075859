/*
 * Moves results onto the main thread. Each onResult posts a ProductJsonApplier to a Handler on the
 * main looper. The applier carries the flag, args, key list, item list and downstream callback,
 * then applies the translations and calls the callback there.
 */
package analytics;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.shopify2.ResultCallback2;

public class MainThreadResultCallback2 implements ResultCallback2 {
    public final ArrayList resultList;
    public final List itemList;
    public final ResultCallback2 callback;

    public MainThreadResultCallback2(ArrayList arrayList, List items, ResultCallback2 resultCallback2) {
        this.resultList = arrayList;
        this.itemList = items;
        this.callback = resultCallback2;
    }

    @Override
    public void onResult(boolean isSuccess, @Nullable Object... args) {
        // onResult returns right away, before the posted work has run.
        new Handler(Looper.getMainLooper()).post(new ProductJsonApplier(isSuccess, args, this.resultList, this.itemList, this.callback));
    }
}
