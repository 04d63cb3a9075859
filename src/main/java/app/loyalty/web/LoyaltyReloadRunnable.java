/*
 * When run, reloads the loyalty fragment's page if the captured flag is true and does nothing
 * otherwise, reaching the fragment through the ReloadCallback it was built with.
 */
package app.loyalty.web;

import com.belrito.base.fragment.loyalty.LoyaltyLionFragment;

import java.util.Objects;

public final class LoyaltyReloadRunnable implements Runnable {
    public final LoyaltyLionFragment.ReloadCallback owner;
    public final boolean reload;

    public LoyaltyReloadRunnable(LoyaltyLionFragment.ReloadCallback owner, boolean reload) {
        this.owner = owner;
        this.reload = reload;
    }

    @Override
    public final void run() {
        LoyaltyLionFragment.ReloadCallback callback = owner;
        boolean z = reload;
        // Throws NullPointerException here if the runnable was built with a null callback.
        Objects.requireNonNull(callback);
        if (z) {
            LoyaltyLionFragment fragment = callback.fragment;
            int i = LoyaltyLionFragment.stateFlag;
            fragment.reloadPage();
        }
    }
}
