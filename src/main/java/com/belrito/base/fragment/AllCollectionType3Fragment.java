package com.belrito.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.belrito.R;
import com.belrito.base.adapter.AllCollectionsType2Adapter;

import app.callbacks.NavigationClickListener4;
import app.listeners.AllCollectionType2ScrollListener;
import loading.LoadingCallbackImpl;

/**
 * The "all collections" screen in layout 3: the shop's collections one under the other, paged as
 * the list is scrolled, under a row that opens every product of the collection the screen was
 * opened for ({@link #collectionId}, "collectionId" argument; NavigationClickListener4 kind 3).
 */
public class AllCollectionType3Fragment extends AllCollectionType2Fragment {

    /** The collection the screen was opened for, null for the whole shop. */
    public String collectionId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            collectionId = getArguments().getString("collectionId");
        }
        View view = inflater.inflate(R.layout.fragment_all_collections_type3, container, false);
        view.findViewById(R.id.allProductsButton).setOnClickListener(new NavigationClickListener4(this, 3));
        recyclerView = view.findViewById(R.id.recyclerView);
        loadMoreLayout = view.findViewById(R.id.loadMoreLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext()));
        adapter = new AllCollectionsType2Adapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new AllCollectionType2ScrollListener(this));
        loadingCallback = new LoadingCallbackImpl(getActivityContext()).show();
        loadMore(adapter);
        return view;
    }
}
