/*
 * Stand-in for Realm Java's io.realm.RealmObject: the base class of stored entities. An object is
 * managed while the in-memory store of Realm holds it.
 */
package io.realm;

/** Base class of the app's entities. */
public abstract class RealmObject implements RealmModel {

    /** Set once the store took this object, so that a deleted object reads invalid. */
    transient boolean stored;

    /** This thread's Realm when the object is stored, else null. */
    public Realm getRealm() {
        return isManaged() ? Realm.getDefaultInstance() : null;
    }

    public boolean isManaged() {
        return isManaged(this);
    }

    public boolean isValid() {
        return isValid(this);
    }

    /** Removes this object from the store; must run inside a transaction of this thread. */
    public void deleteFromRealm() {
        if (!isManaged()) {
            throw new IllegalStateException("Object not managed by Realm, so it cannot be removed");
        }
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.checkInTransaction();
            realm.store.remove(this);
        } finally {
            realm.close();
        }
    }

    public static boolean isManaged(RealmModel object) {
        return Realm.STORE.contains(object);
    }

    /** True for an object that was never stored or is still stored; false once deleted. */
    public static boolean isValid(RealmModel object) {
        return object != null && (!(object instanceof RealmObject) || !((RealmObject) object).stored
                || isManaged(object));
    }
}
