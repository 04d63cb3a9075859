package app.callbacks

import android.content.Intent
import android.util.Log
import app.shopify2.ResultCallback3
import com.belrito.BelritoApplication
import com.belrito.base.activity.BranchActivity
import com.belrito.base.activity.CommonChooseAdressActivity
import com.belrito.base.activity.ScanActivity
import io.branch.referral.f_2
import io.branch.referral.i_2
import org.json.JSONException
import org.json.JSONObject

/**
 * One object implements both callbacks. onResult needs an AddressAdapter owner and b needs a
 * BranchActivity owner, otherwise the cast throws.
 */
class BranchCallbackHandler(val owner:Any) : f_2.a_2, ResultCallback3 {
    override fun onResult(success: Boolean, os: Array<out Any>) {
        (owner as CommonChooseAdressActivity.AddressAdapter).apply {
            // The result, with index 0, is handed to the outer activity's UI thread.
            outer.runOnUiThread(
                AddressResultRunnable(
                    this,
                    success,
                    os,
                    0
                )
            )
        }
    }

    /**
     * Opens [ScanActivity] with the deep link path found in the Branch data and remembers it
     * in the application; logs the error message when Branch reports one.
     */
    override fun b(json: JSONObject?, error: i_2?) {
        (owner as BranchActivity).apply {
            if (error == null) {
                try{
                    val scanIntent = Intent(this, ScanActivity::class.java)
                    // Only the first key present is used, in order: $android_deeplink_path,
                    // $deeplink_path, $canonical_url. With none of them, ScanActivity starts
                    // without launchUrl and deepLinkUrl keeps its old value. A null json with no
                    // error throws NullPointerException, which the JSONException handler does not
                    // catch.
                    if(json!!.has("\$android_deeplink_path")){
                        scanIntent.putExtra("launchUrl", json.get("\$android_deeplink_path").toString())
                        BelritoApplication.instance.deepLinkUrl = json.get("\$android_deeplink_path").toString()
                    } else if(json.has("\$deeplink_path")){
                        scanIntent.putExtra("launchUrl", json.get("\$deeplink_path").toString())
                        BelritoApplication.instance.deepLinkUrl = json.get("\$deeplink_path").toString()
                    } else if(json.has("\$canonical_url")){
                        scanIntent.putExtra("launchUrl", json.get("\$canonical_url").toString())
                        BelritoApplication.instance.deepLinkUrl = json.get("\$canonical_url").toString()
                    }
                    startActivity(scanIntent)
                    finish()
                }catch (ex: JSONException){
                    Log.i("BRANCH SDK catch",""+ ex.localizedMessage);
                    // The activity finishes before the exception is rethrown, and the log line
                    // after the try is then skipped.
                    finish()
                    throw RuntimeException(ex)
                }

                Log.i("BRANCH SDK", json.toString());
            } else {
                Log.i("BRANCH SDK", error.a);
            }
        }
    }
}
