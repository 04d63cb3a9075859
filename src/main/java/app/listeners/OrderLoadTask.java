package app.listeners;

import android.text.TextUtils;

import com.belrito.base.adapter.OrderShopifyAdapter;
import com.belrito.base.fragment.CommonOrderFragment;
import com.belrito.base.fragment.OrderFragmentCallback;

import analytics.VariantCallback;
import analytics.WeglotUtils;

import app.shopify.ApiModels;

import models.FeatureFlags;

import translation.ProductUpdate;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows an order's line items. When translation is enabled, product and variant titles are
 * translated first.
 */
public final class OrderLoadTask implements Runnable {
    public final CommonOrderFragment fragment;
    public final ApiModels.OrderData orderData;

    public OrderLoadTask(CommonOrderFragment commonOrderFragment, ApiModels.OrderData orderData) {
        this.fragment = commonOrderFragment;
        this.orderData = orderData;
    }

    @Override
    public final void run() {
        ArrayList updates;
        CommonOrderFragment commonOrderFragment = this.fragment;
        ApiModels.OrderData orderData = this.orderData;
        // Both placeholders are hidden before branching, so they stay hidden whichever path
        // delivers the items.
        commonOrderFragment.loadingView.setVisibility(8);
        commonOrderFragment.emptyView.setVisibility(8);
        if (WeglotUtils.isTranslationEnabled()) {
            List<ApiModels.OrderLineItem> lineItems = orderData.getLineItems();
            OrderFragmentCallback orderFragmentCallback = new OrderFragmentCallback(commonOrderFragment, orderData);
            // The order-list flag wins over the line-item flag. When it is set, delivery happens
            // at once with no words request.
            if (FeatureFlags.isOrderListEnabled()) {
                orderFragmentCallback.deliver(false);
            } else if (FeatureFlags.isLineItemListEnabled()) {
                ArrayList allUpdates = new ArrayList();
                // Builds one ProductUpdate per usable product title and per usable variant title.
                // Each update is tagged with lineIndex and variantIndex.
                for (int lineIndex = 0; lineIndex < lineItems.size(); lineIndex++) {
                    ApiModels.OrderLineItem orderLineItem = lineItems.get(lineIndex);
                    ArrayList lineUpdates = new ArrayList();
                    // A line item with a null variant connection, variants or edge list
                    // contributes no updates.
                    if (!(((ApiModels.OrderLineItem) orderLineItem).getVariantConnection() == null || ((ApiModels.OrderLineItem) orderLineItem).getVariantConnection().getVariants() == null || ((ApiModels.OrderLineItem) orderLineItem).getVariantConnection().getVariants().getEdges() == null)) {
                        int edgeIndex = 0;
                        while (edgeIndex < ((ApiModels.OrderLineItem) orderLineItem).getVariantConnection().getVariants().getEdges().size()) {
                            // Null or empty product titles are skipped.
                            if (!TextUtils.isEmpty(((ApiModels.VariantEdge) OrderItemHelper.getLineItem(orderLineItem, edgeIndex)).getNode().getProductTitle())) {
                                ProductUpdate productUpdate = new ProductUpdate();
                                productUpdate.lineIndex = lineIndex;
                                productUpdate.key = "keyName";
                                productUpdate.source = "order";
                                productUpdate.value = ((ApiModels.VariantEdge) OrderItemHelper.getLineItem(orderLineItem, edgeIndex)).getNode().getProductTitle();
                                productUpdate.variantIndex = edgeIndex;
                                lineUpdates.add(productUpdate);
                            }
                            if (((ApiModels.VariantEdge) OrderItemHelper.getLineItem(orderLineItem, edgeIndex)).getNode().getVariant() == null || TextUtils.isEmpty(((ApiModels.VariantEdge) OrderItemHelper.getLineItem(orderLineItem, edgeIndex)).getNode().getVariant().getTitle()) || ("Default Title".equalsIgnoreCase(((ApiModels.VariantEdge) OrderItemHelper.getLineItem(orderLineItem, edgeIndex)).getNode().getVariant().getTitle()) || "Default".equalsIgnoreCase(((ApiModels.VariantEdge) OrderItemHelper.getLineItem(orderLineItem, edgeIndex)).getNode().getVariant().getTitle()))) {
                                updates = lineUpdates;
                            } else {
                                ProductUpdate productUpdate2 = new ProductUpdate();
                                productUpdate2.lineIndex = lineIndex;
                                productUpdate2.key = "keyVariantType";
                                productUpdate2.source = "order";
                                productUpdate2.value = ((ApiModels.VariantEdge) OrderItemHelper.getLineItem(orderLineItem, edgeIndex)).getNode().getVariant().getTitle();
                                productUpdate2.variantIndex = edgeIndex;
                                updates = lineUpdates;
                                updates.add(productUpdate2);
                            }
                            edgeIndex++;
                            lineUpdates = updates;
                        }
                    }
                    allUpdates.addAll(lineUpdates);
                }
                // allUpdates is both the request body and input to VariantCallback, together with
                // the original line items.
                WeglotUtils.sendWordsRequest(WeglotUtils.buildTranslateUrl(), allUpdates, new VariantCallback(allUpdates, lineItems, orderFragmentCallback));
            } else {
                // With neither flag set, items are delivered without any translation request.
                orderFragmentCallback.deliver(false);
            }
        } else {
            // With translation off, the untranslated line items go straight into the adapter.
            commonOrderFragment.recyclerView.setAdapter(new OrderShopifyAdapter(orderData.getLineItems(), commonOrderFragment.getActivity(), commonOrderFragment.emptyView));
        }
    }
}
