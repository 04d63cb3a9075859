/*
 * Moves handling of a response to the main thread: each invoke posts a LoginShopifyTask with the
 * response, the ResponseCallback and the mutation client, then returns Unit at once. The cast to
 * ShopifyResponse happens before posting, so a value of another type fails on the calling thread.
 */
package app.shopify2;

import android.os.Handler;
import android.os.Looper;

import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MainThreadResultForwarder implements Function1 {
   public final ResponseCallback callback;
   public final ApiModels.GraphQlMutation client;

   public MainThreadResultForwarder(ResponseCallback callback, ApiModels.GraphQlMutation client) {
      this.callback = callback;
      this.client = client;
   }

   @Override
   public final Object invoke(Object result) {
      ResponseCallback callback = this.callback;
      ApiModels.GraphQlMutation client = this.client;
      ShopifyResponse response = (ShopifyResponse)result;
      (new Handler(Looper.getMainLooper())).post(new LoginShopifyTask(response, callback, client));
      return Unit.INSTANCE;
   }
}
