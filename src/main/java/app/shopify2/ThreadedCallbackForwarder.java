/*
 * Moves a result to the main thread by posting a BlogArticlesTask with the success flag and args,
 * plus the tag, flag, query builder and original response stored at construction. The second
 * constructor adapts a ResultCallback2 through a method reference, so both kinds of caller share
 * one field and one path.
 */
package app.shopify2;

import android.os.Handler;
import android.os.Looper;

import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;

public final class ThreadedCallbackForwarder implements ResultCallback {
   public final ResultCallback callback;
   public final String tag;
   public final boolean flag;
   public final ApiModels.QueryBuilder store;
   public final ShopifyResponse result;

   public ThreadedCallbackForwarder(ResultCallback callback, String tag, boolean flag, ApiModels.QueryBuilder store, ShopifyResponse result) {
      this.callback = callback;
      this.tag = tag;
      this.flag = flag;
      this.store = store;
      this.result = result;
   }

   /** The same forwarder for a ResultCallback2 (the blog articles handler's callback), reached through onResult. */
   public ThreadedCallbackForwarder(ResultCallback2 callback, String tag, boolean flag, ApiModels.QueryBuilder store, ShopifyResponse result) {
      this((ResultCallback) callback::onResult, tag, flag, store, result);
   }

   @Override
   public final void onResult(boolean success, Object[] args) {
      (new Handler(Looper.getMainLooper())).post(new BlogArticlesTask(success, this.callback, args, this.tag, this.flag, this.store, this.result));
   }
}
