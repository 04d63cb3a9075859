package com.belrito.base.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.belrito.base.activity.BelritoBaseActivity;

/**
 * The fragment every content screen of the app extends (shown in a {@link BelritoBaseActivity}'s
 * container): its host screen and its context for dialogs, intents and helpers.
 */
public class BaseFragment extends Fragment {

    /** The screen this fragment is shown in, or null while it is detached. */
    public BelritoBaseActivity getBaseActivity() {
        return (BelritoBaseActivity) getActivity();
    }

    /** The host screen as the Context that dialogs, intents and helpers take (null while detached). */
    public Context getActivityContext() {
        return getActivity();
    }

    /** {@link #getActivityContext()} under the name the result tasks and web clients use. */
    public Context getFragmentContext() {
        return getActivity();
    }

    /** {@link #getActivityContext()} under the name the in-app browser's web client uses. */
    public Context fragmentContext() {
        return getActivity();
    }
}
