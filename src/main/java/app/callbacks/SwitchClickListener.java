package app.callbacks;

import android.view.View;

import com.belrito.base.activity.CommonChooseAdressActivity;
import com.belrito.base.activity.CommonLoginActivity;
import com.belrito.base.activity.BelritoBaseActivity;

/**
 * Click listener shared by two screens: kind 0 serves
 * {@link com.belrito.base.activity.CommonChooseAdressActivity}, any other kind
 * serves {@link com.belrito.base.activity.CommonLoginActivity}.
 */
public final class SwitchClickListener implements View.OnClickListener {
    /**
     * kind decides which cast onClick performs; an activity of the other type throws
     * ClassCastException.
     */
    public final int kind;
    public final Object activity;

    public SwitchClickListener(BelritoBaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Moves the address screen to the review step, or goes back on the login screen.
     */
    @Override
    public void onClick(View v) {
        // The step name is passed as is and must match a step the address screen knows.
        if (kind == 0) {
            ((CommonChooseAdressActivity) activity).goToStep("review");
            return;
        }
        ((CommonLoginActivity) activity).onBackPressed();
    }
}
