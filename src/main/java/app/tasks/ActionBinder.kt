/*
 * Adapts two untyped values, callback and request, to several callback interfaces, and each
 * override casts them to the types its event needs. A finished file fetch fills a
 * FileLoader.LoadRequest and runs its onLoaded hook. An analytics event is wrapped for an
 * ExoPlayer AnalyticsListener. An address result is copied into a new j6_2, built into a checkout
 * request and sent through the application's graph client, or it posts a failure runnable. The two
 * boolean events post runnables to an activity's UI thread.
 */
package app.tasks

import android.app.AlertDialog
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.belrito.BelritoApplication
import com.belrito.base.activity.CommonChooseAdressActivity
import com.belrito.base.activity.CustomizeProductDetailActivity
import com.belrito.base.activity.BelritoBaseActivity
import com.belrito.base.fragment.search.SearchRecentAndPopularFragments
import java.io.File
import app.callbacks.CheckoutRefreshRunnable
import analytics.BoolCallback
import analytics.BooleanListener
import app.shopify2.ResultCallback3
import app.shopify2.ShopifyApi
import app.shopify2.MutationResultHandler
import app.request.filter.FailureRunnable
import app.search.SearchResultRunnable
import fetch.FileFetcher
import loader.FileLoader
import loader.LoadSource

/**
 * Which overrides can be used depends on what callback and request hold; a wrong pairing fails
 * with ClassCastException at the first cast.
 */
class ActionBinder(val callback: Any?, val request: Any?) :
    ResultCallback3,
    BooleanListener,
    FileFetcher.Callback,
    BoolCallback,
    z4.n_2.b_2 {

    override fun onFileReady(item: File) {
        (callback as FileLoader.LoadRequest).let {
            // Source and file are set before onLoaded runs, so the hook sees both; a null onLoaded
            // is skipped.
            it.source = request as LoadSource
            it.file = item
            it.onLoaded?.run()
        }
    }

    override fun c(listeners: Any, ex: z4.j_2) {
        (listeners as AnalyticsListener).onEvents(
            request as Player,
            AnalyticsListener.Events(ex, (callback as com.google.android.exoplayer2.analytics.a_2).k)
        )
    }

    override fun onResult(success: Boolean, vararg data: Any?) {
        // The bare cast smart-casts callback to CommonChooseAdressActivity for the rest of the
        // method, including runOnUiThread in the failure branch.
        callback as CommonChooseAdressActivity
        val deafultAddress = request as String
        if (success) {
            // On success data[0] must be a g6_2; an empty data array throws here.
            val addr = data[0] as ea.o_2.g6_2
            val listener = CheckoutRequesterCallback(callback, deafultAddress)

            // Each address field is copied one to one into the new j6_2 before the checkout
            // request is built from it.
            val sessionStore = ea.o_2.j6_2()
            sessionStore.b(addr.n())
            sessionStore.c(addr.o())
            sessionStore.d(addr.p())
            sessionStore.f(addr.r())
            sessionStore.e(addr.q())
            sessionStore.g(addr.t())
            sessionStore.h(addr.u())
            sessionStore.j(addr.x())
            sessionStore.k(addr.y())
            sessionStore.i(addr.w())

            val call = ShopifyApi.buildCheckoutRequestFromInput(sessionStore)
            val graphCall = BelritoApplication.instance.graphClient().b(call)
            (graphCall as fa.e_2).d(MutationResultHandler(call, listener, 0))
        } else {
            // The failure path hands the whole data array to FailureRunnable on the UI thread.
            callback.runOnUiThread(FailureRunnable(callback, data, 4))
        }
    }

    override fun onToggle(value: Boolean) {
        (callback as CustomizeProductDetailActivity).let { act ->
            val listener = request as BooleanListener
            act.runOnUiThread(CheckoutRefreshRunnable(act, value, listener, 1))
        }
    }

    override fun onResult(value: Boolean) {
        (callback as SearchRecentAndPopularFragments.SearchAdapter.RecentAndPopularSearchHolder).let { holder ->
            val dialog = request as AlertDialog
            (holder.adapter.owner.hostActivity() as BelritoBaseActivity)
                .runOnUiThread(SearchResultRunnable(holder, dialog, value, 0))
        }
    }
}
