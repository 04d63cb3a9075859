package theme3listeners;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.belrito.base.activity.BaseProductDetailActivity;
import com.belrito.theme3.activity.Theme3ProductDetailActivity;

import kiwi.KiwiResultHandler;
import sizechart.SizeChart;

/**
 * The answer of the Kiwi size-chart service for the shown product: with a chart the size-chart
 * link shows (it opens the chart's page), without one it stays hidden.
 */
public class KiwiSizeChartCallback implements BaseProductDetailActivity.KiwiCallback, KiwiResultHandler {
    private final Activity activity;
    private final ViewGroup sizeChartLayout;
    private final SizeChart sizeChart;

    public KiwiSizeChartCallback(Activity activity, ViewGroup sizeChartLayout, SizeChart sizeChart) {
        this.activity = activity;
        this.sizeChartLayout = sizeChartLayout;
        this.sizeChart = sizeChart;
    }

    @Override
    public void onResult(boolean hasChart) {
        activity.runOnUiThread(() -> {
            if (hasChart) {
                ((Theme3ProductDetailActivity) activity).showSizeChart(sizeChartLayout, sizeChart);
            } else {
                sizeChartLayout.setVisibility(View.GONE);
            }
        });
    }
}
