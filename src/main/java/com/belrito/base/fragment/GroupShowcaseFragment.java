/*
 * Shows one CommonShowcaseFragment per id in the "showcaseIds" argument inside a ViewPager that is
 * the fragment's whole view. It records the page the user selects in currentPage, and viewPager()
 * hands the pager to callers.
 */
package com.belrito.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belrito.R;

/**
 * A group of showcases, one page each (argument "showcaseIds"); it keeps the page shown so that
 * it can be restored.
 */
public class GroupShowcaseFragment extends BaseFragment {

    /** The page shown last. */
    public int currentPage;
    private ViewPager pager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pager = (ViewPager) inflater.inflate(R.layout.fragment_group_showcase, container, false);
        // A missing bundle or key gives an empty array, so the adapter reports zero pages instead
        // of failing on null.
        String[] ids = getArguments() != null ? getArguments().getStringArray("showcaseIds") : null;
        final String[] showcaseIds = ids != null ? ids : new String[0];
        // The child fragment manager ties the pages to this fragment's lifecycle, and with this
        // behaviour only the visible page is resumed.
        pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return CommonShowcaseFragment.newInstance(showcaseIds[position]);
            }

            @Override
            public int getCount() {
                return showcaseIds.length;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // This is set only on selection, so it stays at its default 0 until the user first
                // changes page.
                currentPage = position;
            }
        });
        return pager;
    }

    public ViewPager viewPager() {
        return pager;
    }
}
