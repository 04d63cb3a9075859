/*
 * Defers the choice of a shipping option: when run, it hands the stored option to the stored
 * shipping fragment, so the selection can be posted to run later. Every kind takes this one path.
 * The casts require a CommonShippingFragment target and a ShippingOption argument.
 */
package app.task;

import com.belrito.base.fragment.CommonShippingFragment;

import app.shopify.ApiModels;

public final class PairRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public PairRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default:
                CommonShippingFragment commonShippingFragment = (CommonShippingFragment) this.target;
                ApiModels.ShippingOption shippingOption = (ApiModels.ShippingOption) this.argument;
                int defaultValue = CommonShippingFragment.DEFAULT_VALUE;
                commonShippingFragment.onShippingOptionSelected(shippingOption);
                return;
        }
    }
}
