package app.support;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.belrito.BelritoApplication;

import analytics.CartWebViewClient;

import queries.CheckoutNodeQueries;

/**
 * type picks the fromBundle branch. Every value other than 0, including 2 and 9, takes the default
 * branch.
 */
public final class BundleCreator implements Bundleable.Creator, ea.o_2.n2_2, ea.o_2.ha_2 {
    public static final BundleCreator TYPE_TWO = new BundleCreator(2);
    public static final BundleCreator TYPE_NINE = new BundleCreator(9);
    public final int type;

    public BundleCreator(int type) {
        this.type = type;
    }

    @Override
    public void i(ea.o_2.ga_2 query) {
        // Reading the field triggers the class's initialization.
        int state = CartWebViewClient.DEFAULT_STATE;
        // BelritoApplication.instance.checkout must be set first, or getId() throws
        // NullPointerException.
        query.e(BelritoApplication.instance.checkout.getId(), CheckoutNodeQueries.DEFINITION);
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        switch (this.type) {
            case 0: {
                return new ExoPlaybackException(bundle);
            }
            default: {
                x4.l_2 defaults = x4.l_2.E;
                x4.l_2.a_2 builder = new x4.l_2.a_2(bundle);
                return new x4.l_2(builder);
            }
        }
    }

    @Override
    public void c(ea.o_2.m2_2 query) {
        // Requests three checkout fields, in this order.
        query.b("ready");
        query.b("createdAt");
        query.b("completedAt");
    }
}
