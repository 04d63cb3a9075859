/*
 * Handles clicks for five screens with one listener: kind picks the branch and target is cast to
 * that branch's screen type, so each listener must be built with a matching pair. The branches
 * start checkout or offer payment options, go back, start a portrait barcode scan, share the web
 * page's address, or show the sort views.
 */
package app.callbacks

import android.content.Intent
import android.view.View
import analytics.SessionManager
import com.google.zxing.integration.android.IntentIntegrator as ScanIntentBuilder
import com.belrito.base.activity.CaptureActivityPortrait
import com.belrito.base.activity.CommonBasketActivity
import com.belrito.base.activity.CommonBlogActivity
import com.belrito.base.activity.CommonPreviewLoginActivity
import com.belrito.base.fragment.CheckoutPaymentOptionBottomSheetFragment
import com.belrito.base.fragment.CommonUrlFragment
import com.belrito.theme3.fragment.Theme3CategoryFragment
import io.realm.Realm

class ActivityClickListener(val target: Any, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val act = target as CommonBasketActivity
                // Clicks are ignored while the loading view is visible.
                if (act.loadingView.visibility != View.VISIBLE) {
                    // The sheet is only shown when the settings hold at least one payment option;
                    // a null or empty list goes straight to startCheckout(false).
                    if ((SessionManager.getSettings(Realm.getDefaultInstance()).getPaymentOptions() != null && SessionManager.getSettings(Realm.getDefaultInstance()).getPaymentOptions().size > 0)) {
                        act.paymentOptionSheet = CheckoutPaymentOptionBottomSheetFragment()
                        act.paymentOptionSheet.setCancelable(true)
                        act.paymentOptionSheet.show(act.supportFragmentManager, "sad")
                    } else {
                        act.startCheckout(false)
                    }
                }
            }
            1 -> {
                val act = target as CommonBlogActivity
                act.onBackPressed()
            }
            2 -> {
                val act = target as CommonPreviewLoginActivity
                val scanBuilder = ScanIntentBuilder(act)
                // The scan runs in CaptureActivityPortrait with rotation allowed, and its result
                // returns to the activity's result handling, not to this listener.
                scanBuilder.setCaptureActivity(CaptureActivityPortrait::class.java)
                scanBuilder.setOrientationLocked(false)
                scanBuilder.initiateScan()
            }
            3 -> {
                val act = target as CommonUrlFragment
                val share = Intent(Intent.ACTION_SEND)
                share.type = "text/plain"
                // The address is read at click time, so the page currently shown in the WebView is
                // the one shared.
                share.putExtra(Intent.EXTRA_TEXT, act.webView.url)
                act.startActivity(Intent.createChooser(share, "Sharing Options"))
            }
            else -> {
                val act = target as Theme3CategoryFragment
                act.showSortViews()
            }
        }
    }

}
