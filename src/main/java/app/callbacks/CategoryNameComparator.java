package app.callbacks;

import com.belrito.base.activity.CommonSearchFilterActivity;

import java.util.Comparator;

import models.CategoryModel;

/**
 * Orders categories by their lower-cased name.
 */
public final class CategoryNameComparator implements Comparator {
    /**
     * The comparator holds no state, so this single instance is shared.
     */
    public static final CategoryNameComparator INSTANCE = new CategoryNameComparator();

    @Override
    public final int compare(Object o, Object o2) {
        CategoryModel categoryModel = (CategoryModel) o;
        CategoryModel categoryModel2 = (CategoryModel) o2;
        int i = CommonSearchFilterActivity.requestCode;
        // Names are lower-cased in the default locale. A null name throws NullPointerException.
        String lowerCase = categoryModel.getName().toLowerCase();
        String lowerCase2 = categoryModel2.getName().toLowerCase();
        // The order comes from the comparator obtained for "tr", "TR".
        return androidx.emoji2.text.flatbuffer.a_2.b("tr", "TR").compare(lowerCase, lowerCase2);
    }
}
