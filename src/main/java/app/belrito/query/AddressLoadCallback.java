/*
 * One object serves two interfaces, and its single target field is cast to whatever each role
 * needs. As an address-load callback, it hands results to the choose-address screen on that
 * screen's UI thread or reports failure. As an event-store function, it fills a map from a cursor.
 * A target of the wrong type fails at the cast.
 */
package app.belrito.query;

import android.database.Cursor;

import app.callbacks.AddressListUpdater;

import com.belrito.base.activity.CommonChooseAdressActivity;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.shopify2.BoolCallback;

public final class AddressLoadCallback implements EventStore.Function, BoolCallback {

    public final Object target;

    public AddressLoadCallback(Object target) {
        this.target = target;
    }
    @Override
    public final void onResult(boolean b, Object[] result) {
        // Failure covers both a false flag and a null result array, so a successful call that
        // carries no data still takes the failure path.
        CommonChooseAdressActivity activity = (CommonChooseAdressActivity) target;
        if (b && result != null) {
            activity.runOnUiThread(new AddressListUpdater(activity, result));
        } else {
            activity.onAddressLoadFailed();
        }
    }

    // Groups the metadata rows of the cursor by their id into the target map.
    @Override
    public final Object apply(Object o) {
        Map map = (Map) this.target;
        Cursor cursorRawQuery = (Cursor) o;
        // Column 0 is the grouping key and columns 1 and 2 become the metadata pair. Rows with the
        // same key, such as two rows with key 7, land in the same set under that boxed long key.
        while (cursorRawQuery.moveToNext()) {
            long j = cursorRawQuery.getLong(0);
            Set set = (Set) map.get(j);
            if (set == null) {
                set = new HashSet();
                map.put(j, set);
            }
            set.add(new EventStore.Metadata(cursorRawQuery.getString(1), cursorRawQuery.getString(2), null));
        }
        return null;
    }

}
