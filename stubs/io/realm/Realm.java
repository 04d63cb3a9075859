/*
 * Stand-in for Realm Java's io.realm.Realm (Realm needs native libraries that do not load on the JVM
 * under Robolectric): an in-memory object store. Objects are stored by reference: the object handed
 * to copyToRealmOrUpdate is the managed one (or, when an object with the same primary key is stored
 * already, that one takes over its fields), so reads after writes see the data. Entities that the
 * stored object links to, directly or through a list, are stored with it.
 */
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The app's object store; one instance a thread, all sharing the same data. */
public class Realm extends BaseRealm {

    private static final ThreadLocal<Realm> INSTANCES = ThreadLocal.withInitial(Realm::new);

    /** The stored objects, shared by every thread's instance. */
    final Store store = STORE;

    static final Store STORE = new Store();

    private Realm() {
    }

    /** Returns this thread's instance, opening it again if it was closed. */
    public static Realm getDefaultInstance() {
        Realm realm = INSTANCES.get();
        realm.openCount++;
        return realm;
    }

    /** A transaction body for {@link #executeTransaction}. */
    public interface Transaction {
        void execute(Realm realm);
    }

    /** Runs the body in a transaction, committing it afterwards. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } finally {
            commitTransaction();
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    /** Stores the object; an object with the same primary key must not be stored yet. */
    public <E extends RealmModel> E copyToRealm(E object) {
        checkInTransaction();
        if (store.findByKey(object) != null) {
            throw new IllegalArgumentException("Primary key value already exists: " + Store.keyOf(object));
        }
        return store.put(object, new IdentityHashMap<>());
    }

    /** Stores the object, or updates the stored one with the same primary key; returns the managed one. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        return store.put(object, new IdentityHashMap<>());
    }

    public void insertOrUpdate(RealmModel object) {
        copyToRealmOrUpdate(object);
    }

    /** Unmanaged copies of the objects (their fields copied; linked entities shared). */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        checkIfValid();
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            try {
                java.lang.reflect.Constructor<?> constructor = object.getClass().getDeclaredConstructor();
                constructor.setAccessible(true);
                E copy = (E) constructor.newInstance();
                for (Field field : Store.fields(object.getClass())) {
                    Store.write(field, copy, Store.read(field, object));
                }
                copies.add(copy);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return copies;
    }

    /** An unmanaged copy of the object (its fields copied; linked entities shared). */
    public <E extends RealmModel> E copyFromRealm(E object) {
        return copyFromRealm(java.util.Collections.singletonList(object)).get(0);
    }

    /** Deletes every stored object of the class. */
    public void delete(Class<? extends RealmModel> clazz) {
        checkInTransaction();
        store.clear(clazz);
    }

    public void deleteAll() {
        checkInTransaction();
        store.clearAll();
    }

    /** The shared object tables; every thread's instance reads and writes the same ones. */
    static final class Store {

        Store() {
        }

        synchronized List<Object> all(Class<?> clazz) {
            List<Object> table = SHARED_TABLES.get(clazz);
            return table == null ? new ArrayList<>() : new ArrayList<>(table);
        }

        synchronized boolean contains(Object object) {
            List<Object> table = SHARED_TABLES.get(object.getClass());
            if (table != null) {
                for (Object stored : table) {
                    if (stored == object) {
                        return true;
                    }
                }
            }
            return false;
        }

        synchronized void remove(Object object) {
            List<Object> table = SHARED_TABLES.get(object.getClass());
            if (table != null) {
                table.removeIf(stored -> stored == object);
            }
        }

        synchronized void clear(Class<?> clazz) {
            SHARED_TABLES.remove(clazz);
        }

        synchronized void clearAll() {
            SHARED_TABLES.clear();
        }

        synchronized Object findByKey(Object object) {
            Field key = keyField(object.getClass());
            Object value = key == null ? null : read(key, object);
            if (value == null) {
                return null;
            }
            for (Object stored : all(object.getClass())) {
                if (value.equals(read(key, stored))) {
                    return stored;
                }
            }
            return null;
        }

        /** Stores the object and the entities it links to; returns the managed object. */
        @SuppressWarnings("unchecked")
        synchronized <E> E put(E object, IdentityHashMap<Object, Object> done) {
            Object managed = done.get(object);
            if (managed != null) {
                return (E) managed;
            }
            Object existing = contains(object) ? object : findByKey(object);
            Object target = existing != null ? existing : object;
            done.put(object, target);
            for (Field field : fields(object.getClass())) {
                Object value = read(field, object);
                if (value instanceof RealmModel) {
                    value = put(value, done);
                } else if (value instanceof List) {
                    List<Object> list = (List<Object>) value;
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i) instanceof RealmModel) {
                            list.set(i, put(list.get(i), done));
                        }
                    }
                }
                write(field, target, value);
            }
            if (target instanceof RealmObject) {
                ((RealmObject) target).stored = true;
            }
            if (existing == null) {
                SHARED_TABLES.computeIfAbsent(object.getClass(), c -> new ArrayList<>()).add(object);
            }
            return (E) target;
        }

        static Object keyOf(Object object) {
            Field key = keyField(object.getClass());
            return key == null ? null : read(key, object);
        }

        /** The @PrimaryKey field, else the field named id, else none. */
        static Field keyField(Class<?> clazz) {
            Field id = null;
            for (Field field : fields(clazz)) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    return field;
                }
                if (id == null && field.getName().equals("id")) {
                    id = field;
                }
            }
            return id;
        }

        /** The stored fields of an entity class and its superclasses below RealmObject. */
        static List<Field> fields(Class<?> clazz) {
            List<Field> fields = new ArrayList<>();
            for (Class<?> c = clazz; c != null && c != Object.class && c != RealmObject.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            return fields;
        }

        static Field field(Class<?> clazz, String name) {
            for (Field field : fields(clazz)) {
                if (field.getName().equals(name)) {
                    return field;
                }
            }
            throw new IllegalArgumentException("Field '" + name + "' does not exist on " + clazz.getSimpleName());
        }

        static Object read(Field field, Object object) {
            try {
                return field.get(object);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        static void write(Field field, Object object, Object value) {
            try {
                field.set(object, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The tables: stored objects by class, in the order they were stored. */
    private static final Map<Class<?>, List<Object>> SHARED_TABLES = new LinkedHashMap<>();
}
