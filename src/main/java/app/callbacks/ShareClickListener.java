/*
 * Handles four kinds of click picked at construction. Kinds 0 and the default go back from the
 * photo and tab activities. Kind 1 shares the page's current web view URL as plain text through a
 * chooser, and kind 2 resets a price range filter. In local filter mode the reset only clears both
 * fields and shows the bounds as hints. In storefront or remote filter mode it removes the filter,
 * marks filters changed and leaves the page.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.belrito.base.activity.CommonFiltersActivity;
import com.belrito.base.activity.CommonShowPhotoActivity;
import com.belrito.base.fragment.CommonPageFragment;
import com.belrito.base.fragment.filters.FilterRangeTypeFragment;
import com.belrito.theme3.activity.Theme3MainTabbarActivity;

import model.FeatureFlags;

import java.util.Locale;

public final class ShareClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ShareClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((CommonShowPhotoActivity) this.target).onBackPressed();
                return;
            case 1:
                CommonPageFragment fragment = (CommonPageFragment) this.target;
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                // The URL is read at click time, so the shared text is whatever page the web view
                // shows now.
                String url = fragment.webView.getUrl();
                intent.putExtra("android.intent.extra.SUBJECT", "subject here");
                intent.putExtra("android.intent.extra.TEXT", url);
                fragment.startActivity(Intent.createChooser(intent, "Sharing Options"));
                return;
            case 2:
                FilterRangeTypeFragment fragment2 = (FilterRangeTypeFragment) this.target;
                if (!FeatureFlags.usesStorefrontFilters() && !FeatureFlags.usesRemoteFilters()) {
                    // Bounds are shown as two-decimal en-US hints, e.g. a maxValue of 99 shows
                    // "99.00", after which both fields are emptied.
                    fragment2.minInput.setHint("" + String.format(new Locale("en", "US"), "%.2f", fragment2.minValue));
                    fragment2.maxInput.setHint("" + String.format(new Locale("en", "US"), "%.2f", fragment2.maxValue));
                    fragment2.minInput.setText("");
                    fragment2.maxInput.setText("");
                    return;
                }
                ((CommonFiltersActivity) fragment2.getActivity()).removeFilter(fragment2.filter);
                ((CommonFiltersActivity) fragment2.getActivity()).filtersChanged = true;
                // filtersChanged is set before going back so the filters activity sees the removal
                // on return.
                fragment2.getActivity().onBackPressed();
                return;
            default:
                ((Theme3MainTabbarActivity) this.target).onBackPressed();
                return;
        }
    }
}
