/*
 * Handles one page of products for an automatic product section on the main thread, merging it
 * with products gathered on earlier pages until the section limit is reached. If fewer than the
 * limit are collected and another page exists, AppInitializer.loadProductDetail is called with the
 * last edge's cursor and the merged list, which comes back as realm on the next round. Otherwise
 * the merged products are appended to products, one FeaturedItem per product is stored under the
 * section key in pageKeys, and the listener is signalled. Errors set loading to true and signal
 * the listener.
 */
package app.shopify2;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;
import analytics.BooleanListener;
import analytics.ProductMapper;
import model.FeaturedItem;
import model.ProductItem;
import model.ProductSection;
import io.realm.RealmList;

public class AutomaticProductsTask implements Runnable {
   public final ShopifyResponse response;
   public final ApiModels.QueryBuilder store;
   public final AtomicBoolean loading;
   public final BooleanListener listener;
   public final RealmList realm;
   public final ProductSection query;
   public final List products;
   public final HashMap pageKeys;

   public AutomaticProductsTask(ShopifyResponse response, ApiModels.QueryBuilder store, AtomicBoolean loading, BooleanListener listener, RealmList realm, ProductSection query, List products, HashMap pageKeys) {
      this.response = response;
      this.store = store;
      this.loading = loading;
      this.listener = listener;
      this.realm = realm;
      this.query = query;
      this.products = products;
      this.pageKeys = pageKeys;
   }

   @Override
   public void run() {
      ShopifyResponse response = this.response;
      if (response instanceof ShopifyResponse.SuccessResponse) {
         // Errors reported as access denied by AppInitializer.isAccessDenied are not treated as
         // failure, so the data is still read.
         if (((ShopifyResponse.SuccessResponse)response).apolloResult.hasErrors && !AppInitializer.isAccessDenied(response)) {
            ErrorLogger.log(this.store, this.response, "Shopify", "loadAutomaticProducts", (String)null);
            this.loading.set(true);
            this.listener.onToggle(true);
         } else {
            ApiModels.ProductsResult result = (ApiModels.ProductsResult) ((ApiModels.ProductCollection)((ShopifyResponse.SuccessResponse)this.response).apolloResult.data).getNode();
            if (result != null && result.getProductConnection() != null && result.getProductConnection().getEdges() != null && result.getProductConnection().getEdges().size() > 0) {
               // The last edge's cursor is where the next page request continues.
               String cursor = ((ApiModels.ProductEdge)result.getProductConnection().getEdges().get(result.getProductConnection().getEdges().size() - 1)).getCursor();
               RealmList merged = new RealmList();
               RealmList<ProductItem> loaded = ProductMapper.toProducts(result.getProductConnection().getEdges());
               RealmList existing = this.realm;
               // realm holds products merged on earlier pages; it is null on the first page.
               if (existing != null) {
                  merged.addAll(existing);
                  int size = this.realm.size();
                  // Keep no more products than the section's limit
                  if (loaded.size() + size > this.query.limit.intValue()) {
                     merged.addAll(loaded.subList(0, this.query.limit.intValue() - this.realm.size()));
                  } else {
                     merged.addAll(loaded);
                  }
               } else {
                  merged.addAll(loaded);
               }

               // A page with no next page ends the loop even when the limit is not reached.
               if (merged.size() < this.query.limit.intValue() && result.getProductConnection().getPageInfo().hasNextPage()) {
                  // Not enough products yet: continue with the next page
                  AppInitializer.loadProductDetail(this.loading, this.products, this.pageKeys, this.listener, this.query, merged, cursor);
               } else {
                  this.products.addAll(merged);
                  RealmList items = new RealmList();
                  if (merged.size() > 0) {
                     for (ProductItem product : (RealmList<ProductItem>)merged) {
                        FeaturedItem item = new FeaturedItem();
                        StringBuilder id = new StringBuilder();
                        id.append(this.query.key.getId());
                        id.append(product.getId());
                        // Each id joins the section key id, the product id and the current time in
                        // milliseconds.
                        id.append(System.currentTimeMillis());
                        item.id = id.toString();
                        item.productId = product.getId();
                        item.type = "PRODUCT";
                        items.add(item);
                     }
                  }

                  this.pageKeys.put(this.query.key, items);
                  this.listener.onToggle(true);
               }
            } else {
               // With no node or no edges, the listener is signalled without touching products or
               // pageKeys.
               this.listener.onToggle(true);
            }
         }
      } else {
         ErrorLogger.log(this.store, response, "Shopify", "loadAutomaticProducts", (String)null);
         this.loading.set(true);
         this.listener.onToggle(true);
      }
   }
}
