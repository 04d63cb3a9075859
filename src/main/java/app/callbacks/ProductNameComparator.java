/*
 * Singleton Comparator over CategoryModel objects from the models package, comparing their names
 * after lowercasing.
 */
package app.callbacks;

import com.belrito.base.activity.CommonSearchFilterActivity;

import java.util.Comparator;

import models.CategoryModel;

/**
 * Orders categories by their lower-cased name.
 */
public final class ProductNameComparator implements Comparator {
    public static final ProductNameComparator INSTANCE = new ProductNameComparator();

    // java.util.Comparator
    @Override
    public final int compare(Object o, Object o1) {
        CategoryModel categoryModel = (CategoryModel) o;
        CategoryModel categoryModel2 = (CategoryModel) o1;
        int i = CommonSearchFilterActivity.requestCode;
        // Both names are lowercased with the default locale. A null name throws here, before a_2.b
        // is reached.
        String lowerCase = categoryModel.getName().toLowerCase();
        String lowerCase2 = categoryModel2.getName().toLowerCase();
        return androidx.emoji2.text.flatbuffer.a_2.b("tr", "TR").compare(lowerCase, lowerCase2);
    }
}
