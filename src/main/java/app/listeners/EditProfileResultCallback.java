/*
 * Receives the result of a profile update and hands it to the edit-profile fragment on the UI
 * thread. A success posts a TaskRunnable with mode 5, and a failure posts a PayloadTask with the
 * result array and mode 2.
 */
package app.listeners;

import androidx.fragment.app.Fragment;

import com.belrito.base.fragment.CommonEditProfileFragment;

import app.actions.PayloadTask;
import app.dispatch.TaskRunnable;
import app.shopify2.ResultCallback3;

public final class EditProfileResultCallback implements ResultCallback3 {
    public final CommonEditProfileFragment fragment;

    public EditProfileResultCallback(CommonEditProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(boolean z, final Object[] objArr) {
        Fragment profileFragment = this.fragment;
        int i = CommonEditProfileFragment.REQUEST_CODE;
        // Nothing is posted once the fragment has no activity, since requireActivity would throw
        // there.
        if (profileFragment.getActivity() != null) {
            if (z) {
                profileFragment.requireActivity().runOnUiThread(new TaskRunnable(profileFragment, 5));
            } else {
                profileFragment.requireActivity().runOnUiThread(new PayloadTask(profileFragment, objArr, 2));
            }
        }
    }
}
