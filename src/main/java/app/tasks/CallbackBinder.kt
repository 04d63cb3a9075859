package app.tasks

import app.shopify.ApiModels

import android.app.AlertDialog
import android.os.Handler
import android.os.Looper
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.belrito.base.adapter.NotificationAdapter
import model.ItemResult
import java.util.ArrayList
import app.listener.ToggleResultRunnable
import app.query.QueryDefinitions
import app.shopify2.ProductFilterWriter
import analytics.BooleanListener

/**
 * The three constructor values are cast to different types in each override, so an instance works
 * only for the interface whose types it was built with.
 */
class CallbackBinder(val holder: Any?, val categoryId: Any?, val dialog: Any?) :
    BooleanListener,
    z4.n_2.a_2,
    ApiModels.NodeQueryDefinition {
    override fun onToggle(value: Boolean) {
        val recentAndPopularSearchHolder = holder as NotificationAdapter
        val cat = categoryId as ic.z_2
        val alertDialog = dialog as AlertDialog
        // This posts to the main looper, so onToggle may be called from any thread.
        Handler(Looper.getMainLooper())
            .post(ToggleResultRunnable(value, recentAndPopularSearchHolder, cat, alertDialog, 0))
    }

    override fun invoke(listeners: Any) {
        (listeners as AnalyticsListener).T(
            holder as AnalyticsListener.EventTime,
            categoryId as j4.i_2,
            dialog as j4.l_2
        )
    }

    override fun define(stringBuilder: ApiModels.NodeQuery) {
        val block = holder as ArrayList<*>
        val query = categoryId as String
        val queryData = dialog as ItemResult
        // The "Collection" opening must be balanced by the closing brace appended after the
        // fields.
        stringBuilder.startInlineFragment("Collection")
        ApiModels.CollectionFields(stringBuilder.builder).products(ProductFilterWriter(block, query, queryData), QueryDefinitions.collectionFields)
        stringBuilder.builder.append('}')
    }
}
