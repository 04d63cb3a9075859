/*
 * Runnable that, after a successful load, stores one showcase with its items in the default Realm
 * and then reports true; after a failed load it only reports false. Only the first entry of
 * itemsById is used: its key is the Showcase and its value is the RealmList of ShowcaseItem to
 * attach.
 */
package app.shopify2;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import analytics.BooleanListener;
import io.realm.RealmList;
import model.Showcase;
import model.ShowcaseItem;

public final class UpdateShowcaseItemTask implements Runnable {
    public final HashMap itemsById;
    public final BooleanListener listener;
    public final boolean success;

    public UpdateShowcaseItemTask(boolean success, HashMap hashMap, BooleanListener booleanListener) {
        this.success = success;
        this.itemsById = hashMap;
        this.listener = booleanListener;
    }

    @Override
    public final void run() {
        boolean success = this.success;
        HashMap itemsById = this.itemsById;
        BooleanListener listener = this.listener;
        if (success) {
            try {
                io.realm.Realm realm = io.realm.Realm.getDefaultInstance();
                // Any open transaction is committed first, because Realm's beginTransaction cannot
                // start while another is active on the same thread.
                if (realm.isInTransaction()) {
                    realm.commitTransaction();
                }
                realm.beginTransaction();
                Map.Entry entry = (Map.Entry) itemsById.entrySet().iterator().next();
                RealmList items = new RealmList<>();
                for (ShowcaseItem item : (RealmList<ShowcaseItem>) entry.getValue()) {
                    // The managed copies returned by copyToRealmOrUpdate, not the objects passed
                    // in, are collected and set on the showcase.
                    items.add((ShowcaseItem) realm.copyToRealmOrUpdate(item));
                }
                Showcase showcase = (Showcase) entry.getKey();
                showcase.setShowcaseItems(items);
                realm.copyToRealmOrUpdate(showcase);
                realm.commitTransaction();
            } catch (Exception e) {
                Log.e("showcaseTest", "updateShowcaseItem " + itemsById);
            }
            listener.onToggle(true);
        } else {
            listener.onToggle(false);
        }
    }
}
