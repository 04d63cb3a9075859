package com.belrito.base.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.adapter.CheckableListAdapter;

import java.util.ArrayList;
import java.util.List;

import analytics.SessionManager;
import io.realm.Realm;
import model.CategoryModel;

/**
 * The search screen's category filter: the shop's stored categories as checkable rows; the
 * ticked ones ({@link #selectedCategories}, handed in as the "selectedCategories" extra) narrow
 * the search to those categories. Back (ActionClickListener2 kind 1) leaves the screen.
 */
public class CommonSearchFilterActivity extends BelritoBaseActivity {

    /** Request code under which the search screen opens this one. */
    public static int requestCode = 700;

    public final List<CategoryModel> categories = new ArrayList<>();
    public ArrayList<CategoryModel> selectedCategories = new ArrayList<>();
    public RecyclerView recyclerView;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object selected = getIntent().getSerializableExtra("selectedCategories");
        if (selected instanceof ArrayList) {
            selectedCategories = (ArrayList<CategoryModel>) selected;
        }
        categories.addAll(SessionManager.getCategories(Realm.getDefaultInstance()));
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new CheckableListAdapter<>(categories, CategoryModel::getName,
                category -> indexOfSelected(category) >= 0, (row, category) -> {
                    int index = indexOfSelected(category);
                    if (index >= 0) {
                        selectedCategories.remove(index);
                    } else {
                        selectedCategories.add(category);
                    }
                }));
        setContentView(recyclerView);
    }

    /** Where a category with the same id stands in {@link #selectedCategories}, or -1. */
    int indexOfSelected(CategoryModel category) {
        for (int i = 0; i < selectedCategories.size(); i++) {
            String id = selectedCategories.get(i).getId();
            if (id != null && id.equals(category.getId())) {
                return i;
            }
        }
        return -1;
    }
}
