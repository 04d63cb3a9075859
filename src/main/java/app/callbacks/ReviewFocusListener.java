/*
 * Focus listener for a review input. While the field has focus, its hint turns color_34 and its
 * border color_59. When focus leaves, the border goes back to base_divider.
 */
package app.callbacks;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.belrito.base.activity.CommonCreateReviewListActivity;
import com.belrito.base.view.BelritoEditText;
import com.belrito.R;

public final class ReviewFocusListener implements android.view.View.OnFocusChangeListener {
    public final CommonCreateReviewListActivity activity;
    public final BelritoEditText inputField;
    public final FrameLayout borderLayout;

    @Override
    public final void onFocusChange(android.view.View view, boolean hasFocus) {
        Activity activity = this.activity;
        EditText editText = this.inputField;
        View border = this.borderLayout;
        if (hasFocus) {
            editText.setHintTextColor(activity.getResources().getColor(R.color.color_34));
            border.setBackgroundColor(activity.getResources().getColor(R.color.color_59));
            // The hint color is not reset when focus leaves, so the hint keeps color_34 after the
            // first focus.
            return;
        }
        border.setBackgroundColor(activity.getResources().getColor(R.color.base_divider));
    }

    /**
     * The frame layout is the border whose background is recolored; the activity only supplies
     * resources.
     */
    public ReviewFocusListener(CommonCreateReviewListActivity activity, BelritoEditText editText, FrameLayout frameLayout) {
        this.activity = activity;
        this.inputField = editText;
        this.borderLayout = frameLayout;
    }
}
