/*
 * Singleton Comparator that sorts CategoryModel objects by name using a Turkish collator.
 */
package app.callbacks;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import model.CategoryModel;

/**
 * Orders categories by their lower-cased name.
 */
public final class CategoryNameComparator implements Comparator {
    public static final CategoryNameComparator INSTANCE = new CategoryNameComparator();

    @Override
    public final int compare(Object o, Object o2) {
        CategoryModel categoryModel = (CategoryModel) o;
        CategoryModel categoryModel2 = (CategoryModel) o2;
        String lowerCase = categoryModel.getName().toLowerCase();
        String lowerCase2 = categoryModel2.getName().toLowerCase();
        // Both names are lowercased with the default locale before comparison. A new Collator for
        // Turkish in Turkey is fetched on every call. A null name throws at toLowerCase.
        return Collator.getInstance(new Locale("tr", "TR")).compare(lowerCase, lowerCase2);
    }
}
