package app.listeners;

import android.view.View;
import android.view.ViewGroup;

import com.belrito.base.adapter.AllCollectionsType3Adapter;
import com.belrito.base.fragment.AllCollectionType3Fragment;
import com.belrito.theme3.activity.Theme3ProductDetailActivity;

import java.util.List;

import analytics.SessionManager;

import app.shopify2.ResultCallback2;

import sizechart.SizeChartCallback;

/**
 * This class runs one of several UI updates, chosen by its mode.
 */
public final class UiUpdateTask implements Runnable {

    /**
     * mode selects the branch and fixes the expected types of target, data and extra. 0 is the
     * collection update, 1 is the results hand-off, and any other value is the size chart.
     */
    public final int mode;
    public final Object target;
    public final boolean flag;
    public final Object data;
    public final Object extra;

    public UiUpdateTask(
            Object target,
            boolean flag,
            Object data,
            Object extra,
            int mode
    ) {
        this.mode = mode;
        this.target = target;
        this.flag = flag;
        this.data = data;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                AllCollectionType3Fragment fragment = (AllCollectionType3Fragment) target;
                boolean success = flag;
                List items = (List) data;
                AllCollectionsType3Adapter adapter = (AllCollectionsType3Adapter) extra;
                if (fragment.progressLayout != null) {
                    fragment.progressLayout.setVisibility(View.GONE);
                }
                // The skeleton is hidden only for the first page.
                if (fragment.page == 0) {
                    if (fragment.skeletonScreen != null) {
                        fragment.skeletonScreen.hide();
                    }
                }
                // Collections are saved only on success, while the progress layout and skeleton
                // are hidden either way.
                if (success) {
                    SessionManager.saveCollections(new com.google.gson.Gson().toJson(items));
                    adapter.updateData(fragment.parentId, fragment.collectionType, fragment.page);
                }
                break;
            }
            case 1: {
                boolean flag0 = flag;
                Object[] target = (Object[]) this.target;
                ResultCallback2 callback = (ResultCallback2) extra;
                List data = (List) this.data;
                // The flag picks the source: target[0] when it is set, otherwise data. The
                // callback always receives true.
                if (flag0) {
                    SessionManager.saveResults((List) target[0]);
                    callback.onResult(true, target[0]);
                } else {
                    SessionManager.saveResults(data);
                    callback.onResult(true, data);
                }
                break;
            }
            default: {
                Theme3ProductDetailActivity activity = (Theme3ProductDetailActivity) target;
                boolean flag = this.flag;
                ViewGroup container = (ViewGroup) data;
                SizeChartCallback listener = (SizeChartCallback) extra;
                if (flag) {
                    activity.setupSizeChart(container, listener);
                } else {
                    container.setVisibility(View.GONE);
                    container.setOnClickListener(null);
                }
            }
        }
    }

    /**
     * This is a shorthand for mode 1. target must be an Object array whose first element is a
     * List.
     */
    public UiUpdateTask(boolean flag, Object[] target, ResultCallback2 extra, List data) {
        this.mode = 1;
        this.flag = flag;
        this.target = target;
        this.extra = extra;
        this.data = data;
    }
}
