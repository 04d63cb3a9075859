package com.belrito.base.activity;

import android.os.Bundle;

import com.belrito.R;
import com.belrito.base.fragment.BaseFragment;
import com.belrito.base.fragment.CommonEditProfileFragment;
import com.belrito.base.fragment.CommonOrderFragment;

/**
 * Hosts one part of the account, picked by the profile row that opened it (extra {@code from}):
 * TYPE_ORDERS shows the orders, any other type the edit-profile form.
 */
public class CommonProfileDetailActivity extends BelritoBaseActivity {

    public String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_profile_detail);
        findViewById(R.id.backButton).setOnClickListener(v -> onBackPressed());
        from = getIntent().getStringExtra("from");
        if (savedInstanceState == null) {
            BaseFragment fragment = "TYPE_ORDERS".equals(from) ? new CommonOrderFragment() : new CommonEditProfileFragment();
            replaceFragment(R.id.container, this, fragment, from, null);
        }
    }
}
