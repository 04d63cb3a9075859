/*
 * Applies the results of a finished filter load to the filters activity and reports through a
 * BooleanListener whether the load worked.
 */
package app.callbacks;

import com.belrito.base.activity.CommonFiltersActivity;

import java.util.List;

import analytics.BooleanListener;
import app.filters.FilterParser;

public final class FilterApplyRunnable implements Runnable {
    public final CommonFiltersActivity activity;
    public final List min;
    public final List max;
    public final int total;
    public final String query;
    public final Boolean flag;
    public final BooleanListener callback;

    @Override
    public final void run() {
        CommonFiltersActivity act = this.activity;
        List minPrice = this.min;
        List maxPrice = this.max;
        int count = this.total;
        String queryStr = this.query;
        Boolean inStockFlag = this.flag;
        BooleanListener listener = this.callback;
        // Any exception is reported to the listener as a failure.
        try {
            // A null min list counts as a failed load, and nothing on the activity changes.
            if (minPrice != null) {
                act.minPrices = minPrice;
                act.maxPrices = maxPrice;
                act.totalCount = count;
                // The filters are parsed from the max list. If this parse throws, the min list,
                // max list and count assigned just above stay set even though the listener is told
                // false.
                act.filters = FilterParser.fromList(maxPrice);
                act.queryText = queryStr;
                act.inStockOnly = inStockFlag;
                listener.onToggle(true);
            } else {
                listener.onToggle(false);
            }
        } catch (Exception e) {
            listener.onToggle(false);
        }
    }

    public FilterApplyRunnable(CommonFiltersActivity activity, List min, List max, int total, String query, Boolean flag, BooleanListener callback) {
        this.activity = activity;
        this.min = min;
        this.max = max;
        this.total = total;
        this.query = query;
        this.flag = flag;
        this.callback = callback;
    }
}
