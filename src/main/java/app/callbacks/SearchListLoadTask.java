package app.callbacks;

import android.os.Handler;
import android.os.Looper;

import com.belrito.BelritoApplication;
import analytics.SessionManager;
import events.SearchFilterChangedEvent;
import io.realm.m0_2;

import java.util.ArrayList;

public final class SearchListLoadTask implements Runnable {
    public static final SearchListLoadTask instance = new SearchListLoadTask();

    @Override
    public final void run() {
        ArrayList categories = new ArrayList();
        // A missing or empty list of search category ids means all categories are used.
        if (SessionManager.getShopSettings(m0_2.U()).getSearchCategoryIds() == null || SessionManager.getShopSettings(m0_2.U()).getSearchCategoryIds().size() <= 0) {
            categories.addAll(SessionManager.getAllCategories(m0_2.U()));
        } else {
            categories.addAll(SessionManager.getCategoriesByIds(m0_2.U(), SessionManager.getShopSettings(m0_2.U()).getSearchCategoryIds()));
        }
        // The filter event is posted twice, once 150 ms later and once right away.
        // searchFilterReady is set before the immediate post.
        new Handler(Looper.getMainLooper()).postDelayed(SearchFilterRefreshTask.instance, 150L);
        BelritoApplication.instance.searchFilterReady = true;
        yf.c_2.b().f(new SearchFilterChangedEvent());
    }
}
