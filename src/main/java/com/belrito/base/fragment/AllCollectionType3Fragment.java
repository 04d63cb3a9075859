package com.belrito.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.belrito.R;
import com.belrito.base.adapter.AllCollectionsType3Adapter;

import java.util.ArrayList;
import java.util.List;

import app.callbacks.NavigationClickListener4;
import app.listeners.CollectionType3Callback;
import app.listeners.CollectionType3ScrollListener;
import model.CategoryModel;
import skeleton.SkeletonScreen;
import skeleton.SkeletonScreens;

/**
 * The "all collections" screen in layout 3: the shop's collections one under the other, paged as
 * the list is scrolled, under a row that opens every product of the collection the screen was
 * opened for ({@link #collectionId}, "collectionId" argument; NavigationClickListener4 kind 3).
 * A skeleton stands in for the list until the first page is in; CollectionType3ScrollListener
 * asks for the next pages and CollectionType3Callback (UiUpdateTask) shows them.
 */
public class AllCollectionType3Fragment extends AllCollectionType2Fragment {

    /** The collection the screen was opened for, null for the whole shop. */
    public String collectionId;
    /** The "loading more" row, shown by the scroll listener and hidden by UiUpdateTask. */
    public View progressLayout;
    public SkeletonScreen skeletonScreen;
    /** The menu entry whose child collections are listed ("parentId"), null for the whole shop. */
    public String parentId;
    public String collectionType;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            collectionId = getArguments().getString("collectionId");
            parentId = getArguments().getString("parentId");
            collectionType = getArguments().getString("collectionType");
        }
        View view = inflater.inflate(R.layout.fragment_all_collections_type3, container, false);
        view.findViewById(R.id.allProductsButton).setOnClickListener(new NavigationClickListener4(this, 3));
        recyclerView = view.findViewById(R.id.recyclerView);
        loadMoreLayout = view.findViewById(R.id.loadMoreLayout);
        progressLayout = loadMoreLayout;
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext()));
        AllCollectionsType3Adapter adapter = new AllCollectionsType3Adapter(this);
        this.adapter = adapter;
        SkeletonScreens.Builder skeleton = new SkeletonScreens.Builder(recyclerView);
        skeleton.adapter = adapter;
        skeleton.itemLayoutRes = R.layout.item_skeleton_news;
        skeletonScreen = skeleton.show();
        recyclerView.addOnScrollListener(new CollectionType3ScrollListener(this));
        loadMore(adapter);
        return view;
    }

    /** Loads the next page (of the menu entry's collections when there is one); UiUpdateTask shows it. */
    public void loadMore(AllCollectionsType3Adapter adapter) {
        List<CategoryModel> pageList = new ArrayList<>();
        CollectionType3Callback done = new CollectionType3Callback(this, pageList, adapter);
        if (parentId != null) {
            loadNextPage(childCollectionIds(parentId), pageList, done::onFinished);
        } else {
            loadNextPage(pageList, done::onFinished);
        }
    }
}
