package com.belrito.base.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

import app.callbacks.ActionClickListener4;
import app.callbacks.ResultCallbackAdapter;
import app.shopify2.ResultCallback2;
import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.api.ApplicationConfigEndpointsApi;
import io.swagger.client.model.MultiStoreDto;
import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.adapter.CommonMultiStoreListAdapter;

/**
 * The store list a multi-store shop shows before its first start (AppInitializer's onMultiStore):
 * the back end's stores (GET /api/config/stores, answered through ResultCallbackAdapter kind 0 and
 * MultiStoreUpdateRunnable); the save button (ActionClickListener4 kind 1) keeps the chosen one and
 * returns RESULT_OK.
 */
public class CommonMultiStoreListActivity extends BelritoBaseActivity {

    public CommonMultiStoreListAdapter adapter;
    public MultiStoreDto selectedStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_multi_store_list);
        RecyclerView recyclerView = findViewById(R.id.storeRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonMultiStoreListAdapter(this, null,
                BelritoApplication.instance.preferences.getString("multiStoreSelectedStore", null), store -> {
                    selectedStore = store;
                    findViewById(R.id.saveButton).setEnabled(true);
                });
        recyclerView.setAdapter(adapter);
        findViewById(R.id.saveButton).setOnClickListener(new ActionClickListener4(this, 1));
        findViewById(R.id.saveButton).setEnabled(false);
        loadStores(new ResultCallbackAdapter(this, 0));
    }

    /** Asks the back end for the shop's stores; {@code callback} gets the list. */
    public static void loadStores(ResultCallback2 callback) {
        try {
            ApplicationConfigEndpointsApi api = new ApplicationConfigEndpointsApi(BelritoApplication.instance.apiClient);
            // The back end's token of this start (AppInitializer's authenticate), as its other calls send it.
            api.apiClient.setAccessToken(BelritoApplication.instance.accessToken);
            api.c(new ApiCallback<List>() {
                @Override
                public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
                    callback.onResult(false, e.getMessage());
                }

                @Override
                public void onSuccess(List result, int statusCode, Map<String, List<String>> responseHeaders) {
                    callback.onResult(true, result);
                }

                @Override
                public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
                }

                @Override
                public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {
                }
            });
        } catch (ApiException e) {
            callback.onResult(false, e.getMessage());
        }
    }
}
