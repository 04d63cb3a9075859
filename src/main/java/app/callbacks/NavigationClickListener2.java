/*
 * Handles click actions by kind: back from a showcase or photo screen, WebView back in a page
 * fragment, clearing rating filters, or opening chat from a tabbed main screen. Kind 4, and any
 * value not matched by a case, takes the chat branch.
 */
package app.callbacks;

import android.view.View;

import com.belrito.base.activity.CommonShowcaseUrlActivity;
import com.belrito.base.activity.BelritoBaseActivity;
import com.belrito.base.activity.Theme2ShowPhotoActivity;
import com.belrito.base.fragment.CommonPageFragment;
import com.belrito.base.fragment.filters.FilterRatingTypeFragment;
import com.belrito.theme3.activity.Theme3MainTabbarActivity;

import analytics.ShopUtils;

// dispatches 5 distinct click behaviors via a kind tag
public final class NavigationClickListener2 implements View.OnClickListener {
    public final int kind;
    public final Object host;

    public NavigationClickListener2(Object host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ((CommonShowcaseUrlActivity) host).onBackPressed();
                break;
            case 1:
                ((Theme2ShowPhotoActivity) host).onBackPressed();
                break;
            case 2: {
                CommonPageFragment frag = (CommonPageFragment) host;
                // The WebView steps back only when history exists, so on the first page the click
                // is ignored.
                if (frag.webView.canGoBack()) {
                    frag.webView.goBack();
                }
                break;
            }
            case 3: {
                FilterRatingTypeFragment frag = (FilterRatingTypeFragment) host;
                // The selection is cleared in place and every row is rebound, so no rating stays
                // marked.
                frag.selectedRatings.clear();
                frag.recyclerView.getAdapter().notifyDataSetChanged();
                break;
            }
            default: {
                // host is cast to the tabbar class first and then used through the base type to
                // get its context.
                BelritoBaseActivity act = (Theme3MainTabbarActivity) host;
                ShopUtils.openChat(act.getActivityContext());
                break;
            }
        }
    }
}
