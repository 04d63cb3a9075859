/*
 * Displays loaded orders in an order fragment after hiding its loading and empty views. With
 * translation off, the order edges are bound straight to a new adapter. With translation on, an
 * order fragment callback handles delivery: it is told false at once when the order-list flag is
 * set or when neither flag is set. The line-item flag instead builds translation requests from
 * every non-empty product title and meaningful variant title, then sends them with a variant
 * callback that holds the request list, the orders and that order callback.
 */
package app.listeners;

import android.text.TextUtils;

import com.belrito.base.adapter.OrderShopifyAdapter;
import com.belrito.base.fragment.CommonOrderFragment;
import com.belrito.base.fragment.OrderFragmentCallback;

import analytics.VariantCallback;
import analytics.JsonParser;

import app.shopify.ApiModels;

import model.FeatureFlags;

import translation.ProductUpdate;

import java.util.ArrayList;
import java.util.List;

public final class OrderLoadTask implements Runnable {
    public final CommonOrderFragment fragment;
    public final ApiModels.OrderConnection orderData;

    public OrderLoadTask(CommonOrderFragment commonOrderFragment, ApiModels.OrderConnection orderData) {
        this.fragment = commonOrderFragment;
        this.orderData = orderData;
    }

    @Override
    public final void run() {
        ArrayList updates;
        CommonOrderFragment commonOrderFragment = this.fragment;
        ApiModels.OrderConnection orderData = this.orderData;
        commonOrderFragment.loadingView.setVisibility(8);
        commonOrderFragment.emptyView.setVisibility(8);
        // Without translation the raw edges are shown directly, and the adapter also gets the
        // empty view.
        if (JsonParser.isTranslationEnabled()) {
            List<ApiModels.OrderEdge> lineItems = orderData.getEdges();
            OrderFragmentCallback orderFragmentCallback = new OrderFragmentCallback(commonOrderFragment, orderData);
            // The order-list flag is checked before the line-item flag. Both this case and the
            // no-flag case call deliver(false) without making any request.
            if (FeatureFlags.isOrderListEnabled()) {
                orderFragmentCallback.deliver(false);
            } else if (FeatureFlags.isLineItemListEnabled()) {
                // allUpdates collects requests from every order. Each request stores its order
                // position in index and its line-item position in childIndex.
                ArrayList allUpdates = new ArrayList();
                for (int lineIndex = 0; lineIndex < lineItems.size(); lineIndex++) {
                    ApiModels.OrderEdge orderLineItem = lineItems.get(lineIndex);
                    ArrayList lineUpdates = new ArrayList();
                    // An order missing its node, line items or edges adds no requests, but
                    // lineIndex still advances, so positions stay aligned with the edge list.
                    if (!(orderLineItem.getNode() == null || orderLineItem.getNode().getLineItems() == null || orderLineItem.getNode().getLineItems().getEdges() == null)) {
                        int edgeIndex = 0;
                        while (edgeIndex < orderLineItem.getNode().getLineItems().getEdges().size()) {
                            // A title request uses key "keyName" and type "order". Null or empty
                            // titles are skipped.
                            if (!TextUtils.isEmpty(((ApiModels.OrderLineEntry) OrderItemHelper.getLineItem(orderLineItem, edgeIndex)).getNode().getTitle())) {
                                ProductUpdate productUpdate = new ProductUpdate();
                                productUpdate.index = lineIndex;
                                productUpdate.key = "keyName";
                                productUpdate.type = "order";
                                productUpdate.value = ((ApiModels.OrderLineEntry) OrderItemHelper.getLineItem(orderLineItem, edgeIndex)).getNode().getTitle();
                                productUpdate.childIndex = edgeIndex;
                                lineUpdates.add(productUpdate);
                            }
                            // No request is added for a missing variant, an empty variant title,
                            // or the titles "Default Title" and "Default" in any case. Otherwise a
                            // "keyVariantType" request follows the title request. Example: title
                            // Shirt with variant Blue gives two requests sharing childIndex, while
                            // variant Default gives one.
                            if (((ApiModels.OrderLineEntry) OrderItemHelper.getLineItem(orderLineItem, edgeIndex)).getNode().getVariant() == null || TextUtils.isEmpty(((ApiModels.OrderLineEntry) OrderItemHelper.getLineItem(orderLineItem, edgeIndex)).getNode().getVariant().getTitle()) || ("Default Title".equalsIgnoreCase(((ApiModels.OrderLineEntry) OrderItemHelper.getLineItem(orderLineItem, edgeIndex)).getNode().getVariant().getTitle()) || "Default".equalsIgnoreCase(((ApiModels.OrderLineEntry) OrderItemHelper.getLineItem(orderLineItem, edgeIndex)).getNode().getVariant().getTitle()))) {
                                updates = lineUpdates;
                            } else {
                                ProductUpdate productUpdate2 = new ProductUpdate();
                                productUpdate2.index = lineIndex;
                                productUpdate2.key = "keyVariantType";
                                productUpdate2.type = "order";
                                productUpdate2.value = ((ApiModels.OrderLineEntry) OrderItemHelper.getLineItem(orderLineItem, edgeIndex)).getNode().getVariant().getTitle();
                                productUpdate2.childIndex = edgeIndex;
                                updates = lineUpdates;
                                updates.add(productUpdate2);
                            }
                            edgeIndex++;
                            // Both branches leave updates pointing at lineUpdates, so the same
                            // per-order list keeps growing across edges.
                            lineUpdates = updates;
                        }
                    }
                    allUpdates.addAll(lineUpdates);
                }
                // One request covers all orders and is sent even when allUpdates is empty. The
                // variant callback receives the same list object along with the original orders.
                JsonParser.sendWordsRequest(JsonParser.buildTranslateUrl(), allUpdates, new VariantCallback(allUpdates, lineItems, orderFragmentCallback));
            } else {
                orderFragmentCallback.deliver(false);
            }
        } else {
            commonOrderFragment.recyclerView.setAdapter(new OrderShopifyAdapter(orderData.getEdges(), commonOrderFragment.getActivity(), commonOrderFragment.emptyView));
        }
    }
}
