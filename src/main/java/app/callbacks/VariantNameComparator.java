/*
 * Singleton Comparator that sorts VariantModel objects by name using a Turkish collator.
 */
package app.callbacks;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import model.VariantModel;

/**
 * Orders variants by their lower-cased name.
 */
public final class VariantNameComparator implements Comparator {
    public static final VariantNameComparator INSTANCE = new VariantNameComparator();

    @Override
    public final int compare(Object obj, Object obj2) {
        VariantModel variantModel = (VariantModel) obj;
        VariantModel variantModel2 = (VariantModel) obj2;
        String lowerCase = variantModel.getName().toLowerCase();
        String lowerCase2 = variantModel2.getName().toLowerCase();
        // Lowercasing uses the device's default locale, and only the ordering uses the Turkish
        // Collator, which is fetched again on each call.
        return Collator.getInstance(new Locale("tr", "TR")).compare(lowerCase, lowerCase2);
    }
}
