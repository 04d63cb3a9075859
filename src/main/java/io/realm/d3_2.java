package io.realm;

import model.Item;
import model.Owner;

/**
 * Field accessors for a Realm model that holds an owner and a list of items.
 */
public interface d3_2 {
    /**
     * Returns a single Owner, while v7 returns a list of items.
     */
    Owner G();

    void Q2(RealmList<Item> items);

    void W5(Owner owner);

    RealmList<Item> v7();
}
