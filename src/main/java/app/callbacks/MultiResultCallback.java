/*
 * Result callback whose kind chooses the receiver: kind 0 treats target as a CommonSignUpActivity,
 * any other kind as a CommonReviewFragment. In both cases the result goes to a task run on the UI
 * thread, one task for success and another for failure. The failure task always gets the response.
 */
package app.callbacks;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.belrito.base.activity.CommonSignUpActivity;
import com.belrito.base.fragment.CommonReviewFragment;
import app.listeners.DeferredUiTask;
import app.shopify2.ResultCallback3;
import fragments.FragmentResultTask;
import results.ResultTask;
import tasks.ActivityTask;

public final class MultiResultCallback implements ResultCallback3 {
    public final int kind;
    public final Object target;

    public MultiResultCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onResult(boolean success, Object[] response) {
        switch (kind) {
            case 0: {
                Activity activity = (CommonSignUpActivity) target;
                if (success) {
                    // On success no response is handed to ActivityTask.
                    activity.runOnUiThread(new ActivityTask(activity, 1));
                    break;
                } else {
                    activity.runOnUiThread(new ResultTask(activity, response, 2));
                    break;
                }
            }
            default: {
                Fragment fragment = (CommonReviewFragment) target;
                if (success) {
                    // A fragment that is no longer attached returns null from getActivity, so the
                    // result is dropped rather than posted.
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().runOnUiThread(new DeferredUiTask(fragment, response, 0));
                    }
                    break;
                } else if (fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(new FragmentResultTask(fragment, response, 2));
                }
            }
        }
    }
}
