/*
 * Handles a click in the quick-add bottom sheet. When a product id and a selected variant are both
 * present, it opens CustomizeProductDetailActivity for them. Otherwise it posts an IndexedTask,
 * built from this listener and 2, on the root view 200 ms later.
 */
package app.listeners;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.belrito.base.activity.CustomizeProductDetailActivity;
import com.belrito.base.fragment.QuickAddToCartBottomSheetFragment;

import analytics.ShopUtils;
import tasks.IndexedTask;

public class CustomizeProductClickListener implements View.OnClickListener {
    public final QuickAddToCartBottomSheetFragment fragment;
    public final String productId;

    public CustomizeProductClickListener(QuickAddToCartBottomSheetFragment fragment,
                                         String productId) {
        this.fragment = fragment;
        this.productId = productId;
    }

    @Override
    public void onClick(View v) {
        // A null or empty productId, or no selected variant, sends the click to the delayed
        // branch.
        if (!TextUtils.isEmpty(productId) && fragment.productState.selectedVariant != null) {
            Intent myIntent = new Intent(fragment.getContext(), CustomizeProductDetailActivity.class);
            myIntent.putExtra("productId", productId);
            // The variant id is wrapped as a GraphQL ID, passed through ShopUtils.extractNumericId
            // and sent as the chooseVariant string extra.
            myIntent.putExtra("chooseVariant", String.valueOf(
                    ShopUtils.extractNumericId(new com.shopify.graphql.support.ID(fragment.productState.selectedVariant.getVariantId()))));
            fragment.startActivity(myIntent);
        } else {
            fragment.rootView.postDelayed(new IndexedTask(this, 2), 200L);
        }
    }
}
