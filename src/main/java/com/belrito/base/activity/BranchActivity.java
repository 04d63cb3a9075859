package com.belrito.base.activity;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.BranchCallbackHandler;
import io.branch.referral.Branch;

/**
 * The screen a Branch link opens. It hands the link to Branch; Branch's answer
 * ({@link BranchCallbackHandler}) opens the launcher screen with the link's path as its
 * {@code launchUrl} and closes this one.
 */
public class BranchActivity extends AppCompatActivity {

    @Override
    protected void onStart() {
        super.onStart();
        Branch.getAutoInstance(getApplicationContext());
        Branch.sessionBuilder(this).withCallback(new BranchCallbackHandler(this))
                .withData(getIntent() != null ? getIntent().getData() : null).init();
    }

    /** A link opened while this screen is up starts a new Branch session for it. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Branch.sessionBuilder(this).withCallback(new BranchCallbackHandler(this)).reInit();
    }
}
