/*
 * Stand-in for Realm Java's io.realm.Sort: the order a RealmQuery sorts in.
 */
package io.realm;

/** Sort order of {@link RealmQuery#sort(String, Sort)}. */
public enum Sort {
    ASCENDING,
    DESCENDING
}
