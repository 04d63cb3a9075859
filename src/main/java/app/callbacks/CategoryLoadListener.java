package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.belrito.base.activity.CommonCategoryActivity;
import com.belrito.base.activity.DetailTabDescriptionActivity;

import analytics.BoolCallback;
import analytics.SessionManager;
import io.realm.Realm;
import model.CategoryModel;

/**
 * Receives the load of a collection linked from a description's HTML (DetailTabWebClient): the
 * progress bar is hidden, and once loaded the collection opens in CommonCategoryActivity under its
 * stored category id (the link's handle when none is stored).
 */
public class CategoryLoadListener implements BoolCallback {

    public final DetailTabDescriptionActivity activity;
    public final String collectionId;

    public CategoryLoadListener(DetailTabDescriptionActivity activity, String collectionId) {
        this.activity = activity;
        this.collectionId = collectionId;
    }

    @Override
    public void onResult(boolean loaded) {
        activity.runOnUiThread(() -> {
            activity.progressBar.setVisibility(View.GONE);
            if (loaded) {
                String categoryId;
                try (Realm realm = Realm.getDefaultInstance()) {
                    CategoryModel category = SessionManager.findCategory(realm, collectionId);
                    categoryId = category != null ? category.getCategoryID() : collectionId;
                }
                Intent intent = new Intent(activity, CommonCategoryActivity.class);
                intent.putExtra("categoryId", categoryId);
                activity.startActivity(intent);
            }
        });
    }
}
