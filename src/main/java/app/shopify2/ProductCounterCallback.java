/*
 * Moves handling of one products-by-ids response to the main thread by posting a ProductsByIdsTask
 * with the response, the query builder, the counter, this request's index and the final
 * BoolCallback. The AtomicInteger is passed by reference, so every task built with the same
 * counter sees one shared value.
 */
package app.shopify2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;
import analytics.BoolCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ProductCounterCallback implements Function1 {
   public final ApiModels.QueryBuilder store;
   public final AtomicInteger counter;
   public final int index;
   public final BoolCallback callback;

   public ProductCounterCallback(ApiModels.QueryBuilder store, AtomicInteger counter, int index, BoolCallback callback) {
      this.store = store;
      this.counter = counter;
      this.index = index;
      this.callback = callback;
   }

   @Override
   public final Object invoke(Object result) {
      ApiModels.QueryBuilder store = this.store;
      AtomicInteger counter = this.counter;
      int index = this.index;
      BoolCallback callback = this.callback;
      ShopifyResponse response = (ShopifyResponse)result;
      (new Handler(Looper.getMainLooper())).post(new ProductsByIdsTask(response, store, counter, index, callback));
      return Unit.INSTANCE;
   }
}
