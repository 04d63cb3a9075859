/*
 * One click listener serves several screens and picks its action from type; owner must be of the
 * class that type expects, or the cast throws ClassCastException. Types 0 and 1 go back on the
 * blog article or loyalty activity, 2 shares the showcase web view's current URL as plain text
 * through a chooser, and any other value clears the vendor filter's selection and redraws its
 * list.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.belrito.base.activity.BlogArticleDetailActivity;
import com.belrito.base.activity.CommonLoyaltyActivity;
import com.belrito.base.activity.CommonShowcaseUrlActivity;
import com.belrito.base.fragment.filters.FilterVendorTypeFragment;

public final class ClickHandler implements View.OnClickListener {
    public final int type;
    public final Object owner;

    public ClickHandler(final Object owner, final int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        switch (type) {
            case 0: {
                ((BlogArticleDetailActivity)owner).onBackPressed();
                break;
            }
            case 1: {
                ((CommonLoyaltyActivity)owner).onBackPressed();
                break;
            }
            case 2: {
                final CommonShowcaseUrlActivity commonShowcaseUrlActivity = (CommonShowcaseUrlActivity)owner;
                // Any exception while building or starting the share intent is swallowed, so a
                // failed share does nothing.
                try {
                    final Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    final String url = commonShowcaseUrlActivity.webView.getUrl();
                    intent.putExtra("android.intent.extra.SUBJECT", "subject here");
                    intent.putExtra("android.intent.extra.TEXT", url);
                    commonShowcaseUrlActivity.startActivity(Intent.createChooser(intent, "Sharing Options"));
                }
                catch (Exception ex) {}
                break;
            }
            default: {
                final FilterVendorTypeFragment filterVendorTypeFragment = (FilterVendorTypeFragment)owner;
                filterVendorTypeFragment.selectedVendors.clear();
                filterVendorTypeFragment.vendorRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }
}
