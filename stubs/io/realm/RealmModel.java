/*
 * Stand-in for Realm Java's io.realm.RealmModel (Realm needs native libraries that do not load on the
 * JVM under Robolectric): the marker interface of objects that a Realm stores.
 */
package io.realm;

/** Marks a class whose objects a {@link Realm} can store. */
public interface RealmModel {
}
