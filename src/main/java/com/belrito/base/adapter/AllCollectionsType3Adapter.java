package com.belrito.base.adapter;

import com.belrito.base.fragment.AllCollectionType3Fragment;

/**
 * The list of the "all collections" screen, layout 3: the collections one under the other, each
 * opening its products. UiUpdateTask hands it every page loaded so far.
 */
public class AllCollectionsType3Adapter extends AllCollectionsType2Adapter {
    public final AllCollectionType3Fragment fragment;

    public AllCollectionsType3Adapter(AllCollectionType3Fragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    /** Shows the collections of {@code parentId} loaded up to {@code page}. */
    public void updateData(String parentId, String collectionType, int page) {
        show(fragment.collections, !fragment.hasNextPage);
    }
}
