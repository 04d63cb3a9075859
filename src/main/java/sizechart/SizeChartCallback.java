package sizechart;

import android.view.View;

/**
 * What a tap on the product screen's size-chart row does once the chart is known to exist
 * (UiUpdateTask's size-chart mode hands it to Theme3ProductDetailActivity.setupSizeChart).
 */
public interface SizeChartCallback extends View.OnClickListener {
}
