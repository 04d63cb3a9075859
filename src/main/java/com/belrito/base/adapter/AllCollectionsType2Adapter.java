package com.belrito.base.adapter;

import com.belrito.base.fragment.AllCollectionType2Fragment;

import java.util.List;

import model.CategoryModel;

/** The grid of the "all collections" screen, layout 2. */
public class AllCollectionsType2Adapter extends CollectionRowAdapter {
    public final AllCollectionType2Fragment fragment;

    public AllCollectionsType2Adapter(AllCollectionType2Fragment fragment) {
        super(fragment.getActivityContext());
        this.fragment = fragment;
    }

    /** Shows the collections of every page loaded, up to {@code page}. */
    public void addItems(List<CategoryModel> collections, int page) {
        show(collections, !fragment.hasNextPage);
    }
}
