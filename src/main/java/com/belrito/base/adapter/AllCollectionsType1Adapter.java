package com.belrito.base.adapter;

import com.belrito.base.fragment.AllCollectionType1Fragment;

import java.util.List;

import model.CategoryModel;

/** The list of the "all collections" screen, layout 1. */
public class AllCollectionsType1Adapter extends CollectionRowAdapter {
    public final AllCollectionType1Fragment fragment;

    public AllCollectionsType1Adapter(AllCollectionType1Fragment fragment) {
        super(fragment.getActivityContext());
        this.fragment = fragment;
    }

    /** Shows the collections (of the entry {@code categoryId}, if any) loaded up to {@code page}. */
    public void addItems(String categoryId, List<CategoryModel> collections, int page) {
        show(collections, !fragment.hasNextPage);
    }
}
