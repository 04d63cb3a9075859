package com.belrito.base.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.belrito.BelritoApplication;

/**
 * The app's base fragment. Web clients and callbacks that outlive a detached fragment ask it for
 * a context that is never null.
 */
public class BaseFragment extends Fragment {

    /** The hosting activity, or the application once the fragment is detached. */
    public Context getFragmentContext() {
        Context context = getActivity();
        return context != null ? context : BelritoApplication.instance;
    }
}
