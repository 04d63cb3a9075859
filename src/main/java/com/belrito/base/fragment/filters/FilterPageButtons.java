package com.belrito.base.fragment.filters;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belrito.R;

/**
 * The frame of a filter page of the filter screen: the page's values above its apply and clear
 * buttons, which run the listeners the page hands in (the first commit's click listeners of each
 * filter type).
 */
final class FilterPageButtons {

    private FilterPageButtons() {
    }

    /** {@code values} above an apply button running {@code apply} and a clear button running {@code clear}. */
    static LinearLayout wrap(Context context, View values, View.OnClickListener apply, View.OnClickListener clear) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(values, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button applyButton = new Button(context);
        applyButton.setId(R.id.applyButton);
        applyButton.setText(R.string.filter_button_apply);
        applyButton.setOnClickListener(apply);
        page.addView(applyButton);
        Button clearButton = new Button(context);
        clearButton.setId(R.id.clearButton);
        clearButton.setText(R.string.filter_button_clear);
        clearButton.setOnClickListener(clear);
        page.addView(clearButton);
        return page;
    }
}
