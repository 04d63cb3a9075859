/*
 * Scroll listener for the footer detail web view that only writes a debug log line on each scroll;
 * the fragment passed to the constructor is not kept.
 */
package app.listeners;

import android.util.Log;

import com.belrito.base.fragment.CommonFooterDetailFragment;
import com.belrito.base.view.ObservableWebView;

public class FooterScrollListener implements ObservableWebView.OnScrollListener {

    public FooterScrollListener(CommonFooterDetailFragment commonFooterDetailFragment) {
    }

    @Override
    public void onScroll(int l, int t, int oldl, int oldt) {

        Log.d("TESTSCROLLFOOTER", "onScroll: YESS");

    }
}
