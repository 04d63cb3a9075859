/*
 * Stand-in for Realm Java's io.realm.RealmQuery: filters, sorts and reads the stored objects of one
 * class in the in-memory store of Realm. Field names are the entity's Java field names; "a.b" follows
 * a link.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

/** A query over the stored objects of one class. */
public class RealmQuery<E> {

    /**
     * Filter methods add predicates over a field path; findAll keeps the stored objects that pass
     * every one, then sorts, then drops repeats of the distinct field, and findFirst and count
     * reuse it.
     */
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> filters = new ArrayList<>();
    private Comparator<Object> order;
    private String distinctField;

    public RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String field, Object value) {
        filters.add(o -> same(value(o, field), value));
        return this;
    }

    public RealmQuery<E> notEqualTo(String field, Object value) {
        filters.add(o -> !same(value(o, field), value));
        return this;
    }

    public RealmQuery<E> in(String field, Object[] values) {
        filters.add(o -> {
            Object v = value(o, field);
            for (Object candidate : values) {
                if (same(v, candidate)) {
                    return true;
                }
            }
            return false;
        });
        return this;
    }

    public RealmQuery<E> contains(String field, String part) {
        filters.add(o -> {
            Object v = value(o, field);
            return v != null && v.toString().contains(part);
        });
        return this;
    }

    public RealmQuery<E> sort(String field) {
        return sort(field, Sort.ASCENDING);
    }

    /** Sorts by the field; nulls come first in ascending order, as in Realm. */
    @SuppressWarnings("unchecked")
    public RealmQuery<E> sort(String field, Sort sort) {
        Comparator<Object> byField = Comparator.comparing(o -> (Comparable<Object>) value(o, field),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        order = sort == Sort.DESCENDING ? byField.reversed() : byField;
        return this;
    }

    /** Keeps only the first object of each value of the field. */
    public RealmQuery<E> distinct(String field) {
        distinctField = field;
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        realm.checkIfValid();
        List<Object> found = new ArrayList<>();
        Set<Object> seen = new HashSet<>();
        for (Object o : realm.store.all(clazz)) {
            if (filters.stream().allMatch(f -> f.test(o))) {
                found.add(o);
            }
        }
        if (order != null) {
            found.sort(order);
        }
        if (distinctField != null) {
            found.removeIf(o -> !seen.add(Arrays.asList(value(o, distinctField))));
        }
        // The results are a copy made now, unlike Realm's live results, which later writes update.
        return new RealmResults<>(realm, (List<E>) found);
    }

    public E findFirst() {
        RealmResults<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }

    public long count() {
        return findAll().size();
    }

    private static Object value(Object object, String path) {
        Object value = object;
        for (String name : path.split("\\.")) {
            if (value == null) {
                return null;
            }
            Field field = Realm.Store.field(value.getClass(), name);
            value = Realm.Store.read(field, value);
        }
        return value;
    }

    private static boolean same(Object stored, Object wanted) {
        if (stored instanceof Number && wanted instanceof Number) {
            return ((Number) stored).doubleValue() == ((Number) wanted).doubleValue();
        }
        return Objects.equals(stored, wanted);
    }
}
