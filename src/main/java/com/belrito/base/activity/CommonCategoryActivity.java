package com.belrito.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.belrito.R;
import com.belrito.base.fragment.BaseFragment;

import java.io.Serializable;

import analytics.SessionManager;
import analytics.ShopUtils;
import io.realm.Realm;
import model.CategoryModel;

/**
 * The product list screen: the theme's list fragment ("category") with the products of the
 * collection {@code categoryId} (or the collection of the handle {@code categoryHandle}), or of
 * the whole shop when there is none; {@code from} says which list ("CATEGORY", "ALL_COLLECTION",
 * "ALL_PRODUCT", "SHOWCASE", "FAVORITES", "RECENTLY_VIEWED"), {@code title} the title shown,
 * {@code sortKey} and {@code filters} the sort and filters to start with.
 */
public class CommonCategoryActivity extends BelritoBaseActivity {
    public BaseFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_category);
        Intent intent = getIntent();
        String categoryId = intent.getStringExtra("categoryId");
        String handle = intent.getStringExtra("categoryHandle");
        if (categoryId == null && handle != null) {
            Realm realm = Realm.getDefaultInstance();
            try {
                CategoryModel category = realm.where(CategoryModel.class).equalTo("searchHandle", handle).findFirst();
                categoryId = category != null ? category.getId() : null;
            } finally {
                realm.close();
            }
        }
        String title = intent.getStringExtra("title");
        if (title == null) {
            title = intent.getStringExtra("id");
        }
        if (title == null && categoryId != null) {
            Realm realm = Realm.getDefaultInstance();
            try {
                if (SessionManager.findCategory(realm, categoryId) != null) {
                    title = SessionManager.findCategory(realm, categoryId).getName();
                }
            } finally {
                realm.close();
            }
        }
        ((TextView) findViewById(R.id.titleView)).setText(title);
        findViewById(R.id.backButton).setOnClickListener(v -> onBackPressed());
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString("from", source(intent.getStringExtra("from"), categoryId));
            args.putString("categoryId", categoryId);
            args.putString("menuId", intent.getStringExtra("menuId"));
            args.putString("menuName", title);
            Serializable sortKey = intent.getSerializableExtra("sortKey");
            if (sortKey instanceof model.ItemResult) {
                args.putSerializable("sortKey", sortKey);
            }
            if (intent.getSerializableExtra("filters") != null) {
                args.putSerializable("filters", intent.getSerializableExtra("filters"));
            }
            listFragment = ShopUtils.createFragment("category", true, this, args);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, listFragment).commitNow();
        }
    }

    /** The list the fragment shows: the one asked for, else a collection's or all products. */
    private static String source(String from, String categoryId) {
        if (from != null) {
            switch (from) {
                case "CATEGORY":
                case "ALL_COLLECTION":
                case "ALL_PRODUCT":
                case "SHOWCASE":
                case "FAVORITES":
                case "RECENTLY_VIEWED":
                    return from;
                default:
                    break;
            }
        }
        return TextUtils.isEmpty(categoryId) ? "ALL_PRODUCT" : "CATEGORY";
    }
}
