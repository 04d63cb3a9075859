/*
 * Loads the categories for search, then signals that search filters are ready. It reads either all
 * categories or only those whose ids are in the shop's search category list. It then marks the
 * application ready and posts a SearchFilterChangedEvent, once right away and again 150 ms later
 * on the main thread.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Looper;

import com.belrito.BelritoApplication;
import analytics.SessionManager;
import events.SearchFilterChangedEvent;
import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public final class SearchListLoadTask implements Runnable {
    public static final SearchListLoadTask instance = new SearchListLoadTask();

    @Override
    public final void run() {
        ArrayList categories = new ArrayList();
        Realm realm = Realm.getDefaultInstance();
        try {
            // A null or empty id list means all categories are used.
            if (SessionManager.getShopSettings(realm).getSearchCategoryIds() == null || SessionManager.getShopSettings(realm).getSearchCategoryIds().size() <= 0) {
                categories.addAll(SessionManager.getCategories(realm));
            } else {
                categories.addAll(SessionManager.getCategoriesByIds(realm, SessionManager.getShopSettings(realm).getSearchCategoryIds()));
            }
        } finally {
            realm.close();
        }
        new Handler(Looper.getMainLooper()).postDelayed(SearchFilterRefreshTask.instance, 150L);
        BelritoApplication.instance.searchFilterReady = true;
        EventBus.getDefault().post(new SearchFilterChangedEvent());
    }
}
