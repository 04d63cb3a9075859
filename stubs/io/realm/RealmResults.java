/*
 * Stand-in for Realm Java's io.realm.RealmResults: the objects a RealmQuery found, in order.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

/** The result of {@link RealmQuery#findAll()}: a list of the matching stored objects. */
public class RealmResults<E> extends ArrayList<E> {

    private final Realm realm;

    RealmResults(Realm realm, Collection<E> found) {
        super(found);
        this.realm = realm;
    }

    /** Deletes every object of these results from the Realm; must run inside a transaction. */
    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        for (E item : this) {
            realm.store.remove(item);
        }
        boolean any = !isEmpty();
        clear();
        return any;
    }
}
