/*
 * Receives the response of a product query for an automatic section and posts an
 * AutomaticProductsTask to the main looper with that response and every stored field, so merging
 * and listener calls run on the UI thread. The fields are passed on unchanged; this class only
 * moves the work to another thread.
 */
package app.shopify2;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;
import analytics.BooleanListener;
import model.ProductSection;
import io.realm.RealmList;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AutomaticProductsCallback implements Function1 {
   public final ApiModels.QueryBuilder store;
   public final AtomicBoolean loading;
   public final BooleanListener listener;
   public final RealmList realm;
   public final ProductSection query;
   public final List products;
   public final HashMap pageKeys;

   public AutomaticProductsCallback(ApiModels.QueryBuilder store, AtomicBoolean loading, BooleanListener listener, RealmList realm, ProductSection query, List products, HashMap pageKeys) {
      this.store = store;
      this.loading = loading;
      this.listener = listener;
      this.realm = realm;
      this.query = query;
      this.products = products;
      this.pageKeys = pageKeys;
   }

   @Override
   public final Object invoke(Object result) {
      ApiModels.QueryBuilder store = this.store;
      AtomicBoolean loading = this.loading;
      BooleanListener listener = this.listener;
      RealmList realm = this.realm;
      ProductSection query = this.query;
      List products = this.products;
      HashMap pageKeys = this.pageKeys;
      ShopifyResponse response = (ShopifyResponse)result;
      (new Handler(Looper.getMainLooper())).post(new AutomaticProductsTask(response, store, loading, listener, realm, query, products, pageKeys));
      return Unit.INSTANCE;
   }
}
