/*
 * Runnable that shows a loaded address list. It re-enables the add button, hides the loading view,
 * attaches a vertical list built from args[0], and fades the content layout in.
 */
package app.callbacks;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.belrito.base.activity.CommonChooseAdressActivity;

import java.util.ArrayList;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public final class AddressListUpdater implements Runnable {
    public final CommonChooseAdressActivity activity;
    public final Object[] args;

    @Override
    public final void run() {
        CommonChooseAdressActivity activityAddr = activity;
        Object[] objArr = args;

        activityAddr.addButton.setEnabled(true);
        activityAddr.loadingView.setVisibility(View.GONE);
        activityAddr.recyclerView.setLayoutManager(new LinearLayoutManager(activityAddr));
        // args[0] must be an ArrayList of addresses. AddressAdapter is an inner class of the
        // activity, so it is created through that instance.
        activityAddr.recyclerView.setAdapter(activityAddr.new AddressAdapter((ArrayList) objArr[0]));
        YoYo.AnimationComposer builder = YoYo.with(Techniques.FadeIn);
        // The listener gets the activity and receives the fade-in's animation events through
        // withListener before playOn starts the animation.
        CommonChooseAdressActivity.FadeInListener listener = new CommonChooseAdressActivity.FadeInListener(activityAddr);
        builder.withListener(listener);
        builder.playOn(activityAddr.contentLayout);
    }

    public AddressListUpdater(CommonChooseAdressActivity activityAddr, Object[] objArr) {

        this.activity = activityAddr;
        this.args = objArr;
    }
}
