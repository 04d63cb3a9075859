/*
 * Stand-in for Realm Java's io.realm.RealmList: the list type of entity fields. In this in-memory
 * store it is a plain list; the objects in it are managed with the object that holds it.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;

/** A list of stored values or entities, held by an entity field. */
public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... items) {
        super(Arrays.asList(items));
    }

    /** Whether the list can be read; an in-memory list always can. */
    public boolean isValid() {
        return true;
    }
}
