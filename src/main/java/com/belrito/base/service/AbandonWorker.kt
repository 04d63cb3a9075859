/*
 * Posts an abandon-cart notification that opens ScanActivity with the abandonCart extra. It uses
 * the title, message and channel from SessionManager's push settings.
 */
package com.belrito.base.service

import android.content.Context
import android.content.Intent
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.belrito.BelritoApplication
import com.belrito.base.activity.ScanActivity
import analytics.NotificationHelper
import analytics.SessionManager

class AbandonWorker(var appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {

    override fun doWork(): Result {
        val pushSettings = SessionManager.getPushSettings()

        // No notification is posted without push settings, nor when the application's abandon
        // switch is off.
        pushSettings?.let {
            val title = pushSettings.title
            val message = pushSettings.message
            val channelId = pushSettings.channelId

            if(BelritoApplication.instance.isAbandonEnabled) {
                val intent = Intent(appContext, ScanActivity::class.java)
                intent.putExtra("abandonCart", true)
                val notificationHelper = NotificationHelper(appContext)
                notificationHelper.handleNotificationIntent(title, message, intent, channelId)
            }
        }
        return Result.failure()
    }
}
