/*
 * Dispatches a click to one of four navigation actions by kind, casting target accordingly. Kind 0
 * moves the showcase web view forward when it has forward history, and 1 simulates a tap on the
 * first row of a list. Kind 2 opens a product search, and any other kind goes back from the
 * product detail screen.
 */
package app.callbacks;

import android.view.View;
import android.widget.ListView;

import analytics.AppConstants;
import analytics.ShopUtils;
import com.belrito.base.activity.CommonShowcaseUrlActivity;
import com.belrito.base.activity.ThemeBaseActivity;
import com.belrito.base.fragment.AllCollectionType2Fragment;
import com.belrito.theme3.activity.Theme3ProductDetailActivity;

/**
 * Click listener whose action is chosen by {@code kind}.
 */
public final class NavigationClickListener3 implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public NavigationClickListener3(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                CommonShowcaseUrlActivity commonShowcaseUrlActivity = (CommonShowcaseUrlActivity) this.target;
                if (commonShowcaseUrlActivity.webView.canGoForward()) {
                    commonShowcaseUrlActivity.webView.goForward();
                    break;
                }
                break;
            }
            case 1: {
                ListView listView = (ListView) this.target;
                int requestCode = ThemeBaseActivity.REQUEST_CODE;
                // The row view is freshly made by the adapter rather than taken from the screen,
                // and position 0 is used for view and id, so the adapter needs at least one item.
                listView.performItemClick(listView.getAdapter().getView(0, null, null), 0, listView.getAdapter().getItemId(0));
                break;
            }
            case 2: {
                AllCollectionType2Fragment allCollectionType2Fragment = (AllCollectionType2Fragment) this.target;
                int requestCode = AllCollectionType2Fragment.REQUEST_CODE;
                // No collection id is passed here; every optional argument after "TYPE1" is null
                // and only the PRODUCT link type is given.
                ShopUtils.openSearch(allCollectionType2Fragment.getBaseActivity(), "TYPE1", null, null, null, null, AppConstants.LinkType.PRODUCT.toString());
                break;
            }
            default: {
                Theme3ProductDetailActivity theme3ProductDetailActivity = (Theme3ProductDetailActivity) this.target;
                int initialIndex = Theme3ProductDetailActivity.INITIAL_INDEX;
                theme3ProductDetailActivity.onBackPressed();
                break;
            }
        }
    }
}
