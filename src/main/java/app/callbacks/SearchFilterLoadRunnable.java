/*
 * Optionally appends the cached categories to the search filter activity and sorts them, then
 * posts SearchFilterChangedEvent on the EventBus so that listeners refresh.
 */
package app.callbacks;

import com.belrito.base.activity.CommonSearchFilterActivity;

import io.realm.Realm;

import java.util.Collections;

import analytics.SessionManager;
import org.greenrobot.eventbus.EventBus;
import events.SearchFilterChangedEvent;

public final class SearchFilterLoadRunnable implements Runnable {
    public final CommonSearchFilterActivity activity;
    public final boolean flag;

    @Override
    public final void run() {
        CommonSearchFilterActivity act = this.activity;
        boolean includeCategories = this.flag;
        if (includeCategories) {
            // Categories are appended to whatever the list already holds; the list is not cleared
            // first.
            act.categories.addAll(SessionManager.getCategories(Realm.getDefaultInstance()));
            Collections.sort(act.categories, CategoryNameComparator.INSTANCE);
        }
        // The event is posted even when no categories were loaded.
        EventBus.getDefault().post(new SearchFilterChangedEvent());
    }

    public SearchFilterLoadRunnable(CommonSearchFilterActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }
}
