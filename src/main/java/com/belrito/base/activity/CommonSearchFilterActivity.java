package com.belrito.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.R;
import com.belrito.base.adapter.CheckableListAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import app.callbacks.SearchFilterLoadRunnable;
import app.callbacks.ViewClickHandler;
import events.SearchFilterChangedEvent;
import model.CategoryModel;

/**
 * The search screen's category filter: the shop's stored categories (loaded by
 * SearchFilterLoadRunnable, which announces them with a SearchFilterChangedEvent) as checkable
 * rows; the ticked ones ({@link #selectedCategories}, handed in as the "selectedCategories" extra)
 * narrow the search to those categories. Apply (ViewClickHandler kind 1) tells the result list
 * and leaves; leaving (ActionClickListener2 kind 1 is back) returns the ticked categories.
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
        Button apply = new Button(this);
        apply.setId(R.id.applyButton);
        apply.setText(R.string.filter_button_apply);
        apply.setOnClickListener(v -> {
            new ViewClickHandler(this, 1).onClick(v);
            onBackPressed();
        });
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(recyclerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        content.addView(apply);
        setContentView(content);
        EventBus.getDefault().register(this);
        new SearchFilterLoadRunnable(this, true).run();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** The categories were loaded or changed: the rows show them again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SearchFilterChangedEvent event) {
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /** Leaving returns the ticked categories to the search screen. */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent().putExtra("selectedCategories", selectedCategories));
        super.onBackPressed();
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
