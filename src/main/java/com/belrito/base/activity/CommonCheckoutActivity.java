package com.belrito.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belrito.R;
import com.belrito.base.fragment.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import analytics.ShopUtils;
import events.ReviewEvent;

/**
 * The native checkout: first the shipping step (CommonShippingFragment: the address form, local
 * pick-up, the shipping rate), then the review step (CommonReviewFragment: totals, shipping rate,
 * note), then payment on the web checkout. A step that is done posts a {@link ReviewEvent}; this
 * screen moves on to the step it names. Opened from the address book only to edit or add an
 * address ({@link #addressOnly}), it ends with the shipping step.
 */
public class CommonCheckoutActivity extends BelritoBaseActivity {

    /** The loading overlay; its callers name it four ways. */
    public View progressBar;
    public View loadingView;
    public View loadingLayout;
    public View progressLayout;
    /** True when the screen only edits or adds an address of the customer's address book. */
    public boolean addressOnly;
    /** Where back leads after an address step ("MY_ACCOUNT" or ""), set by the address tasks. */
    public String returnScreen = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_checkout);
        progressBar = findViewById(R.id.progressLayout);
        loadingView = progressBar;
        loadingLayout = progressBar;
        progressLayout = progressBar;
        addressOnly = getIntent().getBooleanExtra("fromAccount", false);
        if (savedInstanceState == null) {
            showStep("shipping", false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /** Shows the fragment of {@code step} ("shipping" or "review"), with this screen's extras. */
    public void showStep(String step, boolean addToBackStack) {
        BaseFragment fragment = ShopUtils.createFragment(step, false, this, getIntent().getExtras());
        replaceFragment(R.id.checkoutContainer, this, fragment, step, addToBackStack ? ADD_TO_BACK_STACK : null);
    }

    /** A step is done: the shipping step leads to the review, the review to the web checkout. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReviewEvent event) {
        progressBar.setVisibility(View.GONE);
        if ("shipping".equals(event.step)) {
            if (addressOnly) {
                finish();
            } else {
                showStep("review", true);
            }
        } else if ("review".equals(event.step)) {
            startActivity(new Intent(this, ShopUtils.getActivityClass("webCheckout", false)));
        }
    }
}
