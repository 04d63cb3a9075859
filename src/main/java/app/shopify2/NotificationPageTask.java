package app.shopify2;

import com.google.gson.Gson;
import com.google.gson.internal.r_2;

import io.swagger.client.model.NotificationListPaginatedDto;
import io.swagger.client.model.NotificationListResult;

import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.NoSuchElementException;

import model.KeyValueItem;
import model.PushSettings;

/**
 * Runs on the main thread, posted by NotificationCallback. Turns one page of notifications into
 * PushSettings objects and hands them to the callback. A null page produces no callback at all.
 */
public final class NotificationPageTask implements Runnable {
    public final NotificationListPaginatedDto page;
    public final ResultCallback2 callback;
    public final int pageIndex;

    @Override
    public final void run() {
        NotificationListPaginatedDto page = this.page;
        ResultCallback2 callback = this.callback;
        int pageIndex = this.pageIndex;
        if (page != null) {
            List<NotificationListResult> resultList = page.getItems();
            io.realm.RealmList res = new io.realm.RealmList();
            for (NotificationListResult rt : resultList) {
                PushSettings pnpn = new PushSettings();
                // Each field is copied only when present, so a missing value leaves the
                // PushSettings default in place.
                if (rt.getId() != null) {
                    pnpn.setId(rt.getId());
                }
                if (rt.getTitle() != null) {
                    pnpn.setTitle(rt.getTitle());
                }
                if (rt.getMessage() != null) {
                    pnpn.setMessage(rt.getMessage());
                }
                if (rt.getDate() != null) {
                    pnpn.setDate(rt.getDate());
                }
                if (rt.getData() != null) {
                    io.realm.RealmList<KeyValueItem> prs = new io.realm.RealmList<>();
                    try {
                        // If the data is not an r_2, the ClassCastException is swallowed and an
                        // empty list is still stored. A failure part-way through keeps the items
                        // already added.
                        r_2 map = (r_2) rt.getData();
                        // Walks the map's linked nodes in insertion order
                        r_2.e_2 node = map.k.j;
                        // Snapshot of the map's change counter; any change to the map during the
                        // walk aborts it with ConcurrentModificationException.
                        int modCount = map.j;
                        while((node != map.k ? 1 : 0) != 0) {
                            if (node == map.k) {
                                throw new NoSuchElementException();
                            }
                            if (map.j != modCount) {
                                throw new ConcurrentModificationException();
                            }
                            r_2.e_2 next = node.j;
                            String key = (String) node.l;
                            KeyValueItem prr = new KeyValueItem();
                            // Byte-order-mark characters are stripped from keys only, never from
                            // values.
                            prr.setKey(key.replace("\ufeff", ""));
                            // String values are stored as-is. Anything else, such as numbers,
                            // nested objects or null, is serialized by Gson, so null becomes the
                            // text "null".
                            if (((r_2) rt.getData()).c(key) != null ? ((r_2) rt.getData()).c(key).m instanceof String : false) {
                                prr.setValue(String.valueOf(((r_2) rt.getData()).c(key) != null ? ((r_2) rt.getData()).c(key).m : null));
                            } else {
                                Gson gson = new Gson();
                                prr.setValue(gson.toJson(((r_2) rt.getData()).c(key) != null ? ((r_2) rt.getData()).c(key).m : null));
                            }
                            prs.add(prr);
                            node = next;
                        }
                    } catch (ClassCastException ex) {
                    }
                    pnpn.setData(prs);
                }
                res.add(pnpn);
            }
            // A page counts as full at exactly 10 items. A final page that holds exactly 10 is
            // still reported as having a next page.
            boolean hasNextPage = res.size() == 10;
            // Reports the following page index, for example 3 after page 2.
            callback.onResult(true, pageIndex + 1, res, hasNextPage);
        }
    }

    public NotificationPageTask(NotificationListPaginatedDto page, ResultCallback2 callback, int pageIndex) {
        this.page = page;
        this.callback = callback;
        this.pageIndex = pageIndex;
    }
}
