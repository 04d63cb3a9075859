/*
 * Boolean listener for the product customiser's options request. On success it applies the stored
 * option list to the outer activity. On failure it shows a warning whose button runs an
 * ActivityActionRunnable of kind 0, which presses back on that same activity.
 */
package app.callbacks;

import android.app.Activity;

import com.belrito.base.activity.CustomizeProductDetailActivity;

import java.util.ArrayList;

import analytics.BooleanListener;
import analytics.DialogHelper;
import com.belrito.R;

public final class CustomizeResultCallback implements BooleanListener {
    public final CustomizeProductDetailActivity.OptionsCallback detailActivity;
    public final ArrayList selectedOptions;

    @Override
    public final void onToggle(boolean success) {
        CustomizeProductDetailActivity.OptionsCallback adapter = detailActivity;
        ArrayList patchList = selectedOptions;
        if (success) {
            CustomizeProductDetailActivity activity = adapter.outer;
            int code = CustomizeProductDetailActivity.requestCode;
            // On success this applies the list captured when the listener was built; the outcome
            // carries no data of its own.
            activity.applyOptions(patchList, 0);
            return;
        }

        Activity activity;
        // The warning text and the OK label come from the same activity the back action targets.
        new DialogHelper(activity = adapter.outer).showWarningDialog(activity.getString(R.string.ann_error_has_occured),
            adapter.outer.getString(R.string.button_title_ok),
            new ActivityActionRunnable(adapter.outer, 0), false);
    }

    public CustomizeResultCallback(CustomizeProductDetailActivity.OptionsCallback bVar, ArrayList arrayList) {
        this.detailActivity = bVar;
        this.selectedOptions = arrayList;
    }
}
