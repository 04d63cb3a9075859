/*
 * Loads the logged-in customer's orders into a list. onCreateView wires the views and calls
 * loadOrders, which reads the customer's access token from Realm and enqueues a Storefront orders
 * query. CustomerOrdersHandler receives this fragment as its ResultCallback3, and onResult moves
 * to the UI thread to hand the order connection to OrderLoadTask. A missing token or a failed
 * answer shows the empty view instead.
 */
package com.belrito.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.SessionManager;
import analytics.ShopUtils;
import app.listeners.OrderLoadTask;
import app.shopify.ApiModels;
import app.shopify2.CustomerOrdersHandler;
import app.shopify2.CustomerQueries;
import app.shopify2.ResultCallback3;
import com.belrito.BelritoApplication;
import com.belrito.R;
import io.realm.Realm;
import model.Customer;

/**
 * The customer's orders (profile row TYPE_ORDERS): the Storefront customer's orders, read by
 * CustomerOrdersHandler and shown by OrderLoadTask (with their titles translated first when
 * translation is on) in an OrderShopifyAdapter.
 */
public class CommonOrderFragment extends BaseFragment implements ResultCallback3 {

    public View loadingView;
    public View emptyView;
    public RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_order, container, false);
        loadingView = view.findViewById(R.id.loadingView);
        emptyView = view.findViewById(R.id.emptyView);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        loadOrders();
        return view;
    }

    /** Asks the Storefront for the logged-in customer's orders; a guest sees the empty view. */
    public void loadOrders() {
        Realm realm = Realm.getDefaultInstance();
        String token;
        try {
            Customer profile = SessionManager.getCustomer(realm);
            // The token string is copied out here so nothing managed is touched after the finally
            // block closes the Realm.
            token = profile == null ? null : profile.getAccessToken();
        } finally {
            realm.close();
        }
        // No stored customer or no token counts as a guest: the query is never sent and the
        // spinner is hidden.
        if (token == null) {
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        ApiModels.QueryBuilder query = ApiModels.query(ShopUtils.allContextList(), CustomerQueries.orders(token));
        BelritoApplication.instance.graphClient().queryGraph(query).enqueue(new CustomerOrdersHandler(query, this));
    }

    /** The orders' answer: the list on success, the empty view otherwise. */
    @Override
    public void onResult(boolean success, @Nullable Object... payload) {
        // The answer can arrive after the fragment has left its activity; it is then dropped,
        // because runOnUiThread needs the activity.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            // Success alone is not enough; a null or empty payload also ends on the empty view,
            // and payload[0] must be an OrderConnection for the cast below.
            if (success && payload != null && payload.length > 0 && payload[0] != null) {
                new OrderLoadTask(this, (ApiModels.OrderConnection) payload[0]).run();
            } else {
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }
}
