/*
 * Handles three separate jobs in one class. define(QueryBuilder) asks for a node by the current
 * checkout's id, and define(QueryBuilder2) adds the ready, createdAt and completedAt fields.
 * fromBundle decodes a Bundle into one of two ExoPlayer types, chosen by type.
 */
package app.support;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.belrito.BelritoApplication;

import analytics.CartWebViewClient;
import app.shopify.ApiModels;

import queries.CheckoutNodeQueries;

public final class BundleCreator implements Bundleable.Creator, ApiModels.QueryBuilderSpec, ApiModels.QueryBuilderCallback {
    public static final BundleCreator TYPE_TWO = new BundleCreator(2);
    public static final BundleCreator TYPE_NINE = new BundleCreator(9);
    public final int type;

    public BundleCreator(int type) {
        this.type = type;
    }

    @Override
    public void define(ApiModels.QueryBuilder query) {
        // Reading the field triggers the class's initialization.
        int state = CartWebViewClient.DEFAULT_STATE;
        // BelritoApplication.instance.checkout must be set first, or getId() throws
        // NullPointerException.
        query.node(BelritoApplication.instance.checkout.getId(), CheckoutNodeQueries.DEFINITION);
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        // Only type 0 decodes an ExoPlaybackException. Both shared instances, types 2 and 9, take
        // the default branch and return TrackSelectionParameters.
        switch (this.type) {
            case 0: {
                return ExoPlaybackException.CREATOR.fromBundle(bundle);
            }
            default: {
                return TrackSelectionParameters.fromBundle(bundle);
            }
        }
    }

    @Override
    public void define(ApiModels.QueryBuilder2 query) {
        query.field("ready");
        query.field("createdAt");
        query.field("completedAt");
    }
}
