package com.belrito.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.belrito.R;
import com.belrito.base.adapter.AllCollectionsType1Adapter;

import java.util.ArrayList;
import java.util.List;

import app.listeners.AllCollectionType1ScrollListener;
import app.listeners.CollectionLoadTask;
import loading.LoadingCallbackImpl;
import model.CategoryModel;

/**
 * The "all collections" screen in layout 1: the shop's collections in a single-column list (or,
 * with a "categoryId" argument, the collections that menu entry links to), paged as the list is
 * scrolled; a collection opens its products.
 */
public class AllCollectionType1Fragment extends CollectionsPageFragment {
    public String categoryId;
    public AllCollectionsType1Adapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_collections, container, false);
        categoryId = getArguments() != null ? getArguments().getString("categoryId") : null;
        recyclerView = view.findViewById(R.id.recyclerView);
        loadMoreLayout = view.findViewById(R.id.loadMoreLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext()));
        adapter = new AllCollectionsType1Adapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new AllCollectionType1ScrollListener(this));
        loadingCallback = new LoadingCallbackImpl(getActivityContext()).show();
        loadMore(adapter);
        return view;
    }

    /** Loads the next page of collections; CollectionLoadTask (type 0) shows it. */
    public void loadMore(AllCollectionsType1Adapter adapter) {
        List<CategoryModel> pageList = new ArrayList<>();
        if (categoryId == null) {
            loadNextPage(pageList, success -> new CollectionLoadTask(this, success, pageList, adapter, 0).run());
        } else {
            loadNextPage(childCollectionIds(categoryId), pageList, success -> new CollectionLoadTask(this, success, pageList, adapter, 0).run());
        }
    }
}
