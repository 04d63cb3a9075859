package app.callbacks;

import com.belrito.base.activity.CommonShowcaseUrlActivity;

public class ShowcaseUrlListener implements aa.a_2.a_3 {

    public final CommonShowcaseUrlActivity activity;

    public ShowcaseUrlListener(CommonShowcaseUrlActivity commonShowcaseUrlActivity) {
        this.activity = commonShowcaseUrlActivity;
    }

    @Override
    public void a(aa.a_2 source) {
    }

    @Override
    public void c(aa.a_2 source) {
    }

    /**
     * Only this callback changes state. It hides the loading view and clears the loading flag, and
     * a and c do nothing.
     */
    @Override
    public void b(aa.a_2 source) {
        this.activity.loadingView.setVisibility(8);
        this.activity.loading = false;
    }
}
