package com.belrito.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.belrito.R;
import com.belrito.base.adapter.AllCollectionsType2SubAdapter;

import java.util.ArrayList;
import java.util.List;

import app.listeners.CollectionType2Callback;
import app.listeners.CollectionType2ScrollListener;
import loading.LoadingCallbackImpl;
import model.CategoryModel;

/**
 * The second level of the "all collections" screen in layout 2: the collections that the menu
 * entry {@code categoryId} links to, in a two-column grid, paged as the list is scrolled.
 */
public class AllCollectionType2SubFragment extends CollectionsPageFragment {
    /** The "loading more" row; the same view as {@link #loadMoreLayout}. */
    public RelativeLayout progressLayout;
    public String categoryId;
    public AllCollectionsType2SubAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_collections, container, false);
        categoryId = getArguments() != null ? getArguments().getString("categoryId") : null;
        recyclerView = view.findViewById(R.id.recyclerView);
        loadMoreLayout = view.findViewById(R.id.loadMoreLayout);
        progressLayout = loadMoreLayout;
        recyclerView.setLayoutManager(new GridLayoutManager(getActivityContext(), 2));
        adapter = new AllCollectionsType2SubAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new CollectionType2ScrollListener(this));
        loadingCallback = new LoadingCallbackImpl(getActivityContext()).show();
        loadMore(adapter);
        return view;
    }

    /** Loads the next page of the entry's collections; AllCollectionType2SubTask shows it. */
    public void loadMore(AllCollectionsType2SubAdapter adapter) {
        List<CategoryModel> pageList = new ArrayList<>();
        loadNextPage(childCollectionIds(categoryId), pageList, new CollectionType2Callback(this, pageList, adapter)::onToggle);
    }
}
