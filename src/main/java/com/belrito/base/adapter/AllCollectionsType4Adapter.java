package com.belrito.base.adapter;

import com.belrito.base.fragment.AllCollectionType4Fragment;

import model.CategoryModel;

/** The list of the "all collections" screen, layout 4. */
public class AllCollectionsType4Adapter extends CollectionRowAdapter {
    public final AllCollectionType4Fragment fragment;

    public AllCollectionsType4Adapter(AllCollectionType4Fragment fragment) {
        super(fragment.getActivityContext());
        this.fragment = fragment;
    }

    /** Shows the collections of {@code parentId} loaded up to {@code page}. */
    public void updateData(String parentId, String collectionType, int page) {
        show(fragment.collections, !fragment.hasNextPage);
    }
}
