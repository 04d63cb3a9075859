package com.belrito.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.belrito.R;
import com.belrito.base.adapter.AllCollectionsType4Adapter;

import java.util.ArrayList;
import java.util.List;

import app.listeners.AllCollectionsRefreshCallback;
import app.listeners.InfiniteScrollListener;
import model.CategoryModel;
import skeleton.SkeletonScreen;
import skeleton.SkeletonScreens;

/**
 * The "all collections" screen in layout 4: a one-column list of the collections the menu entry
 * {@code parentId} links to (all the shop's collections without one), under a skeleton while
 * the first page loads, paged as the list is scrolled.
 */
public class AllCollectionType4Fragment extends CollectionsPageFragment {
    /** The "loading more" row, read by the scroll listener and hidden by the page task. */
    public View loadMoreProgress;
    public View progressLayout;
    public int firstVisibleItem;
    public SkeletonScreen skeletonScreen;
    public String parentId;
    public String collectionType;
    /** The collection this screen belongs to, for its search button. */
    public String collectionId;
    public AllCollectionsType4Adapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_collections, container, false);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        parentId = args.getString("parentId");
        collectionType = args.getString("collectionType");
        collectionId = args.getString("collectionId");
        recyclerView = view.findViewById(R.id.recyclerView);
        loadMoreLayout = view.findViewById(R.id.loadMoreLayout);
        loadMoreProgress = loadMoreLayout;
        progressLayout = loadMoreLayout;
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext()));
        adapter = new AllCollectionsType4Adapter(this);
        SkeletonScreens.Builder skeleton = new SkeletonScreens.Builder(recyclerView);
        skeleton.adapter = adapter;
        skeleton.itemLayoutRes = R.layout.item_skeleton_news;
        skeletonScreen = skeleton.show();
        recyclerView.addOnScrollListener(new InfiniteScrollListener(this));
        loadMore(adapter);
        return view;
    }

    /** Loads the next page; CollectionType4UpdateTask shows it. */
    public void loadMore(AllCollectionsType4Adapter adapter) {
        List<CategoryModel> pageList = new ArrayList<>();
        AllCollectionsRefreshCallback done = new AllCollectionsRefreshCallback(this, pageList, adapter);
        if (parentId != null) {
            loadNextPage(childCollectionIds(parentId), pageList, done);
        } else {
            loadNextPage(pageList, done);
        }
    }
}
