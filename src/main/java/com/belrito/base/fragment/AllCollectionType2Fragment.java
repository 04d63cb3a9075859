package com.belrito.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.belrito.R;
import com.belrito.base.adapter.AllCollectionsType2Adapter;

import java.util.ArrayList;
import java.util.List;

import app.listeners.AllCollectionType2Callback;
import app.listeners.AllCollectionType2ScrollListener;
import loading.LoadingCallbackImpl;
import model.CategoryModel;

/**
 * The "all collections" screen in layout 2: the shop's collections in a two-column grid, paged as
 * the list is scrolled; a collection opens its products.
 */
public class AllCollectionType2Fragment extends CollectionsPageFragment {
    /** Request code of the screens this one opens for a result. */
    public static final int REQUEST_CODE = 300;

    public AllCollectionsType2Adapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_collections, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        loadMoreLayout = view.findViewById(R.id.loadMoreLayout);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivityContext(), 2));
        adapter = new AllCollectionsType2Adapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new AllCollectionType2ScrollListener(this));
        loadingCallback = new LoadingCallbackImpl(getActivityContext()).show();
        loadMore(adapter);
        return view;
    }

    /** Loads the next page of collections; AllCollectionType2Task shows it. */
    public void loadMore(AllCollectionsType2Adapter adapter) {
        List<CategoryModel> pageList = new ArrayList<>();
        loadNextPage(pageList, new AllCollectionType2Callback(this, pageList, adapter)::onToggle);
    }
}
