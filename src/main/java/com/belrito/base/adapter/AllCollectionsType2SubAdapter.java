package com.belrito.base.adapter;

import com.belrito.base.fragment.AllCollectionType2SubFragment;

import java.util.List;

import model.CategoryModel;

/** The grid of the second level of the "all collections" screen, layout 2. */
public class AllCollectionsType2SubAdapter extends CollectionRowAdapter {
    public final AllCollectionType2SubFragment fragment;

    public AllCollectionsType2SubAdapter(AllCollectionType2SubFragment fragment) {
        super(fragment.getActivityContext());
        this.fragment = fragment;
    }

    /** Shows the collections of the entry {@code categoryId} loaded up to {@code page}. */
    public void addItems(String categoryId, List<CategoryModel> collections, int page) {
        show(collections, !fragment.hasNextPage);
    }
}
