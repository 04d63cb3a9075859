/*
 * Binds three untyped values to three callback interfaces and casts them per event. A toggle posts
 * a ToggleResultRunnable to the main looper. An analytics event forwards them to
 * AnalyticsListener.T. A query-builder hook writes a Collection selection through
 * ProductFilterWriter.
 */
package app.tasks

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

class CallbackBinder(val holder: Any?, val categoryId: Any?, val dialog: Any?) :
    BooleanListener,
    z4.n_2.a_2,
    ea.o_2.a8_2 {
    override fun onToggle(value: Boolean) {
        val recentAndPopularSearchHolder = holder as NotificationAdapter
        val cat = categoryId as ic.z_2
        val alertDialog = dialog as AlertDialog
        // A Handler on the main looper runs the runnable on the UI thread even when onToggle is
        // called from a background thread.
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

    override fun b(stringBuilder: ea.o_2.z7_2) {
        val block = holder as ArrayList<*>
        val query = categoryId as String
        val queryData = dialog as ItemResult
        stringBuilder.c("Collection")
        ea.o_2.v2_2(stringBuilder.a).d(ProductFilterWriter(block, query, queryData), QueryDefinitions.collectionFields)
        // Appends a closing brace directly to the builder's buffer after the field selection has
        // been written.
        stringBuilder.a.append('}')
    }
}
