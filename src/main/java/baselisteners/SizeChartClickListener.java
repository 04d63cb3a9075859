package baselisteners;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.belrito.base.activity.SizeGuideActivity;

import sizechart.SizeChart;

/** Opens the size chart of the product (kind 2: the product detail screen's size-chart link). */
public class SizeChartClickListener implements View.OnClickListener {
    private final Activity activity;
    private final SizeChart sizeChart;
    private final int kind;

    public SizeChartClickListener(Activity activity, SizeChart sizeChart, int kind) {
        this.activity = activity;
        this.sizeChart = sizeChart;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SizeGuideActivity.class);
        intent.putExtra("title", sizeChart.getTitle());
        // A chart page (Kiwi, or a page link) shows as a page; an image chart shows its image.
        intent.putExtra("url", !TextUtils.isEmpty(sizeChart.getUrl()) ? sizeChart.getUrl() : sizeChart.getImageUrl());
        activity.startActivity(intent);
    }
}
