package app.callbacks

import android.content.Intent
import android.util.Log
import app.shopify2.ResultCallback3
import app.shopify.ApiModels
import com.shopify.graphql.support.ID
import com.shopify.graphql.support.Query
import com.belrito.BelritoApplication
import com.belrito.base.activity.BranchActivity
import com.belrito.base.activity.CommonChooseAdressActivity
import com.belrito.base.activity.ScanActivity
import io.branch.referral.Branch
import io.branch.referral.BranchError
import org.json.JSONException
import org.json.JSONObject

/**
 * One object serves three roles. onResult needs an AddressAdapter owner, onInitFinished a
 * BranchActivity owner and define an address id owner, otherwise the cast throws.
 */
class BranchCallbackHandler(val owner:Any) : Branch.BranchReferralInitListener, ResultCallback3, ApiModels.MutationWriter {
    /** The customer's access token, for the address-deletion role (owner is then the address id). */
    var accessToken: String? = null

    /**
     * The address-deletion role (AddressActionRunnable kind 0): writes
     * `customerAddressDelete(id, customerAccessToken)` for the address [id].
     */
    constructor(id: ID, accessToken: String?) : this(id) {
        this.accessToken = accessToken
    }

    override fun define(mutation: ApiModels.GraphQlMutation) {
        mutation.startField("customerAddressDelete")
        mutation.builder.append("(id:")
        Query.appendQuotedString(mutation.builder, (owner as ID).toString())
        mutation.builder.append(",customerAccessToken:")
        // A null token throws, as the request cannot be made without it.
        Query.appendQuotedString(mutation.builder, accessToken!!)
        mutation.builder.append("){deletedCustomerAddressId,customerUserErrors{code,field,message}}")
    }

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
    override fun onInitFinished(json: JSONObject?, error: BranchError?) {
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
                Log.i("BRANCH SDK", error.message);
            }
        }
    }
}
