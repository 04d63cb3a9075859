/*
 * Runs one of several small UI or network steps chosen by taskType: 0 re-enables the sign-up
 * button and hides its progress bar, 1 re-enables the shipping form's continue button and hides
 * the checkout progress bar, 2 runs target as a nested Runnable, and any other value sends a cart
 * query with retries. target must match the type each branch casts it to.
 */
package app.callbacks

import analytics.CartWebViewClient
import analytics.ReadyChecker
import analytics.ScheduledTaskReports
import android.view.View
import app.shopify.GraphCall as RequestQueue2
import app.queries.SchemaCallback
import app.shopify.ApiModels
import app.shopify.GraphCall as ApiRequest
import app.shopify.RetryPolicy
import com.belrito.BelritoApplication
import com.belrito.base.activity.CommonCheckoutActivity
import com.belrito.base.activity.CommonSignUpActivity
import com.belrito.base.fragment.CommonShippingFragment
import java.util.concurrent.TimeUnit

class MultiTaskRunnable(val target: Any?, val taskType: Int) : Runnable {

    override fun run() {
        when (taskType) {
            0 -> {
                val signUpActivity = target as CommonSignUpActivity
                signUpActivity.signUpButton.setEnabled(true)
                signUpActivity.progressBar!!.setVisibility(View.GONE)
            }
            1 -> {
                val shippingCallback = target as CommonShippingFragment.ShippingLoadCallback
                shippingCallback.fragment.continueButton!!.setEnabled(true)
                (shippingCallback.fragment.activity as CommonCheckoutActivity)
                    .progressBar!!.visibility = View.GONE
            }
            2 -> {
                // A null target makes this branch do nothing.
                val task = target as Runnable?
                task?.run()
            }
            else -> {
                val cartClient = target as CartWebViewClient
                val basket = BelritoApplication.instance.basket
                // Without a basket or a basket id, no request is built or sent.
                if (basket != null && basket.id != null) {
                    val query = ApiModels.buildQuery(SchemaCallback)
                    val request: ApiRequest = BelritoApplication.instance.getApi().createRequest(query)
                    val unit = TimeUnit.MILLISECONDS
                    // Up to 3 attempts, starting 1 s apart with a 1.2x backoff
                    val retryPolicy = RetryPolicy(
                        3,
                        unit.toMillis(1000L),
                        1.2f,
                        ReadyChecker.INSTANCE,
                    )
                    // The cart web client is wrapped in ScheduledTaskReports, which enqueue
                    // receives alongside the retry policy.
                    val scheduledTaskReports = ScheduledTaskReports(cartClient)
                    (request as RequestQueue2).enqueue(null, retryPolicy, scheduledTaskReports)
                }
            }
        }
    }
}
