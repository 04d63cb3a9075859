package com.belrito.base.fragment;

import androidx.fragment.app.Fragment;

/** Base of the app's pages: the fragments a main screen shows in its page container. */
public class BaseFragment extends Fragment {
}
