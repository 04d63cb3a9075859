/*
 * Orders category models by name with a comparator built for Turkish locale rules.
 */
package app.callbacks;

import java.util.Comparator;

import app.models.CategoryModel;

public final class NameComparator implements Comparator {
    public static final NameComparator nameComparator = new NameComparator();

    @Override
    public final int compare(Object o1, Object o2) {
        // names are compared with Turkish locale rules
        return androidx.emoji2.text.flatbuffer.a_2.b("tr", "TR").compare(((CategoryModel) o1).getName().toLowerCase(), ((CategoryModel) o2).getName().toLowerCase());
    }
}
