/*
 * Handles a click in one of five ways, picked by type, with target cast to the class that case
 * expects. Types 0 and 1 leave a screen. Type 2 resets the search filter screen and searches
 * again. Type 3 opens a product link titled after the current collection. Any other type opens the
 * order-note screen from the review fragment.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.belrito.base.activity.CommonChooseLanguageAndCurrencyActivity;
import com.belrito.base.activity.CommonOrderNoteActivity;
import com.belrito.base.activity.CommonOrderTrackInfoActivity;
import com.belrito.base.activity.IntegrationSearchFilterActivity;
import com.belrito.base.fragment.AllCollectionType3Fragment;
import com.belrito.base.fragment.CommonReviewFragment;

import com.belrito.R;
import analytics.AppConstants;
import analytics.SessionManager;
import analytics.ShopUtils;

public final class NavigationClickListener4 implements View.OnClickListener {

    public final int type;
    public final Object target;

    public NavigationClickListener4(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.type;
        // Stays null unless case 3 finds the collection, so the link can open without a title.
        String title = null;
        switch (kind) {
            case 0:
                CommonChooseLanguageAndCurrencyActivity commonChooseLanguageAndCurrencyActivity = (CommonChooseLanguageAndCurrencyActivity) this.target;
                commonChooseLanguageAndCurrencyActivity.onBackPressed();
                return;
            case 1:
                CommonOrderTrackInfoActivity commonOrderTrackInfoActivity = (CommonOrderTrackInfoActivity) this.target;
                commonOrderTrackInfoActivity.finish();
                return;
            case 2:
                IntegrationSearchFilterActivity integrationSearchFilterActivity = (IntegrationSearchFilterActivity) this.target;
                // The category comes back from the launching intent, then filters, sort, price
                // label and query are all cleared before search() runs, so the new search uses
                // none of the old choices.
                integrationSearchFilterActivity.categoryId = integrationSearchFilterActivity.getIntent().getStringExtra("categoryId");
                integrationSearchFilterActivity.selectedFilters = null;
                integrationSearchFilterActivity.filterTitleText.setText(integrationSearchFilterActivity.getString(R.string.search_filter_text_filter));
                integrationSearchFilterActivity.sortText.setText("");
                integrationSearchFilterActivity.priceText.setText("");
                integrationSearchFilterActivity.selectedSort = null;
                // False sets the empty query without submitting it, so the search runs once, from
                // the explicit search() call.
                integrationSearchFilterActivity.searchView.setQuery("", false);
                integrationSearchFilterActivity.search();
                return;
            case 3:
                AllCollectionType3Fragment allCollectionType3Fragment = (AllCollectionType3Fragment) this.target;
                String collectionId = allCollectionType3Fragment.collectionId;
                // A null collection id or an id unknown to the session leaves title null.
                if (!(collectionId == null || SessionManager.getCollection(collectionId) == null)) {
                    title = SessionManager.getCollection(allCollectionType3Fragment.collectionId).getTitle();
                }
                ShopUtils.openLink(allCollectionType3Fragment.getActivityContext(), "TYPE1", null, title, null, null, AppConstants.LinkType.PRODUCT.toString());
                return;
            default:
                CommonReviewFragment commonReviewFragment = (CommonReviewFragment) this.target;
                // Visibility 0 is View.VISIBLE, so a showing loading view blocks the click.
                if (commonReviewFragment.loadingView.getVisibility() != 0) {
                    // Request code 800 lets the fragment's result handler recognise the order-note
                    // screen's reply.
                    commonReviewFragment.startActivityForResult(new Intent(commonReviewFragment.getContext(), CommonOrderNoteActivity.class), 800);
                    return;
                }
                return;
        }
    }
}
