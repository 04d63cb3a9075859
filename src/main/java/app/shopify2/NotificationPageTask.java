/*
 * Turns one page of notifications from the REST API into a RealmList of PushSettings and hands it
 * to ResultCallback2. The id, title, message and date of each result are copied when they are
 * non-null. Its data map is flattened into KeyValueItem pairs whose values are strings or JSON.
 * The callback gets the page index plus one, the list and a flag for whether another page may
 * follow.
 */
package app.shopify2;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import io.swagger.client.model.NotificationListPaginatedDto;
import io.swagger.client.model.NotificationListResult;

import java.util.List;
import java.util.Map;

import model.KeyValueItem;
import model.PushSettings;

public final class NotificationPageTask implements Runnable {
    public final NotificationListPaginatedDto page;
    public final ResultCallback2 callback;
    public final int pageIndex;

    @Override
    public final void run() {
        NotificationListPaginatedDto page = this.page;
        ResultCallback2 callback = this.callback;
        int pageIndex = this.pageIndex;
        // A null page reports nothing; the callback is not called.
        if (page != null) {
            // getItems() must be non-null, since the loop below iterates it directly.
            List<NotificationListResult> resultList = page.getItems();
            io.realm.RealmList res = new io.realm.RealmList();
            for (NotificationListResult rt : resultList) {
                PushSettings pnpn = new PushSettings();
                // Null fields are skipped, so PushSettings keeps whatever a new instance starts
                // with for them.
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
                        // For data of another type the ClassCastException is swallowed and an
                        // empty list is still stored. A failure part-way through keeps the items
                        // already added.
                        LinkedTreeMap<String, Object> map = (LinkedTreeMap<String, Object>) rt.getData();
                        // Walks the map in insertion order; any change to the map during the
                        // walk aborts it with ConcurrentModificationException.
                        for (Map.Entry<String, Object> entry : map.entrySet()) {
                            String key = entry.getKey();
                            Object value = map.get(key);
                            KeyValueItem prr = new KeyValueItem();
                            prr.setKey(key.replace("\ufeff", ""));
                            // String values are stored as they are; anything else is written as
                            // JSON by Gson, so a nested map {a=1.0} becomes {"a":1.0}.
                            if (value instanceof String) {
                                prr.setValue(String.valueOf(value));
                            } else {
                                Gson gson = new Gson();
                                prr.setValue(gson.toJson(value));
                            }
                            prs.add(prr);
                        }
                    } catch (ClassCastException ex) {
                    }
                    // Data is set whenever getData() is non-null, even if the list stayed empty.
                    pnpn.setData(prs);
                }
                res.add(pnpn);
            }
            // A full page of 10 is taken to mean more may follow: 10 items gives true, and 9 gives
            // false.
            boolean hasNextPage = res.size() == 10;
            // The index is reported one higher than the one requested, so page 2 reports 3.
            callback.onResult(true, pageIndex + 1, res, hasNextPage);
        }
    }

    public NotificationPageTask(NotificationListPaginatedDto page, ResultCallback2 callback, int pageIndex) {
        this.page = page;
        this.callback = callback;
        this.pageIndex = pageIndex;
    }
}
