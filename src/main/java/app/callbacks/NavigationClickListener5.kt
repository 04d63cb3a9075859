/*
 * Dispatches clicks for six screens by actionType. 0 goes back from a category screen, 1 reopens
 * the preview web view for push-notification creation, and 2 and 4 step back in web views. 3 opens
 * the filter screen, and other values open search from a theme category. Each case casts target to
 * its expected class, so a mismatch throws ClassCastException. The filter case reads and updates
 * the list fragment's cached filter fields before starting CommonFiltersActivity for request code
 * 100.
 */
package app.callbacks

import android.content.Intent
import android.text.TextUtils
import android.view.View
import analytics.AppConstants
import analytics.ShopUtils
import model.FeatureFlags
import com.belrito.BelritoApplication
import com.belrito.base.activity.CommonCategoryActivity
import com.belrito.base.activity.CommonFiltersActivity
import com.belrito.base.activity.CommonPreviewWebViewActivity
import com.belrito.base.activity.CommonWebCheckoutActivity
import com.belrito.base.fragment.BaseListFragment
import com.belrito.base.fragment.CommonUrlFragment
import com.belrito.theme3.fragment.Theme3CategoryFragment
import java.io.Serializable

class NavigationClickListener5(val target: Any, val actionType: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(actionType) {
            0 ->{
                (target as CommonCategoryActivity).apply {
                    onBackPressed()
                }
            }
            1 ->{
                (target as CommonPreviewWebViewActivity).apply {
                    // Starts another instance of the same activity class with a from marker. Its
                    // result comes back to this activity's onActivityResult under request code 1.
                    val intent =
                        Intent(
                            this,
                            CommonPreviewWebViewActivity::class.java
                        )
                    intent.putExtra("from", "create_push_notification")
                    startActivityForResult(intent, 1)
                }
            }
            2 ->{
                (target as CommonWebCheckoutActivity).apply {
                    if (webView.canGoBack()) {
                        webView.goBack()
                    }
                }
            }
            3 ->{ // opens the filter screen with the current filter state
                (target as BaseListFragment).apply {
                    val intent = Intent(context, CommonFiltersActivity::class.java)
                    // The cast selects the putExtra overload that takes a Serializable.
                    if (allFilterList != null) {
                        intent.putExtra("allShopifyFilterList", allFilterList as Serializable?)
                    }
                    if (FeatureFlags.isShopifyFilterActive()) {
                        // maxValue is computed once and cached. The first click with the filter
                        // flag on fills it and clears calculateMaxValue, so later clicks reuse
                        // that value.
                        if (calculateMaxValue) {
                            maxValue = ShopUtils.getFilterMaxValue(allFilterList)
                        }
                        calculateMaxValue = false
                        // Only a positive maximum is sent; null or 0 leaves the maxValue extra
                        // out.
                        if (maxValue != null && maxValue!! > 0) {
                            intent.putExtra("maxValue", maxValue)
                        }
                    }
                    if (!TextUtils.isEmpty(categoryId)) {
                        intent.putExtra("categoryId", categoryId)
                    }
                    if (!TextUtils.isEmpty(categoryName)) {
                        intent.putExtra("categoryName", categoryName)
                    }
                    if (selectedFilterList != null) {
                        intent.putExtra("selectedFilterList", selectedFilterList)
                    }
                    if (selectedSortKey != null) {
                        intent.putExtra("selectedSortKey", selectedSortKey)
                    }
                    if (FeatureFlags.isFilterResponseStored() && responseObject != null) {
                        // The response goes into shared preferences rather than the intent, and
                        // apply() writes it in the background.
                        BelritoApplication.instance.preferences.edit().putString("responseObject", responseObject.toString()).apply()
                    }
                    // Putting the same key again replaces the raw categoryId added above with the
                    // value from ShopUtils.getCollectionId, so the filter screen receives only
                    // that value.
                    if (!TextUtils.isEmpty(categoryId)) {
                        intent.putExtra("categoryId", ShopUtils.getCollectionId(categoryId))
                    }
                    startActivityForResult(intent, 100)
                }
            }
            4 ->{
                (target as CommonUrlFragment).apply {
                    if (webView.canGoBack()) {
                        webView.goBack()
                    }
                }
            }
            else ->{
                (target as Theme3CategoryFragment).apply {
                    // With the filter flag on, the sort key is cleared first, so null is passed
                    // below whatever isSortEnabled() returns.
                    if(FeatureFlags.isShopifyFilterActive())selectedSortKey=null
                    ShopUtils.openSearch(getHostActivity(), "TYPE1", null, categoryId, selectedFilterList, if (isSortEnabled()) selectedSortKey else null, AppConstants.LinkType.PRODUCT.toString())
                }
            }
        }
    }
}
