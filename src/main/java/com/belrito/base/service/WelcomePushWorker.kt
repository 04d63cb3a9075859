/*
 * Sends the welcome notification once: the welcomePush preference flag blocks later runs, and
 * after posting a notification that opens ScanActivity the worker stores the flag and a push id.
 * It then reports the delivery to up to four channels, each behind its own switch: Klaviyo, the
 * analytics client, Adjust and Branch. For each report the id is read back from preferences and
 * added only when non-empty.
 */
package com.belrito.base.service

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.work.Worker
import androidx.work.WorkerParameters
import analytics.AnalyticsClient
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.belrito.BelritoApplication
import com.belrito.base.activity.ScanActivity
import util.MapUtils
import model.FeatureFlags
import app.callbacks.MessageUtils
import app.tracking.BasePayload
import app.tracking.CustomerIdentity
import app.tracking.KlaviyoTracker
import analytics.AnalyticsTracker
import analytics.EventTracker
import analytics.NotificationHelper
import analytics.SessionManager
import analytics.ShopUtils
import java.util.Objects
import io.branch.referral.util.BranchEvent

class WelcomePushWorker(var appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {

    override fun doWork(): Result {
        val pushSettings = SessionManager.getCurrentPushSettings()

        // Both a current push settings object and an unset flag are required; the flag defaults to
        // false when absent.
        if (pushSettings != null && !BelritoApplication.instance.preferences.getBoolean("welcomePush", false)) {
            val title = pushSettings.title
            val message = pushSettings.message
            val channelId = pushSettings.channelId

            val intent = Intent(appContext, ScanActivity::class.java)
            intent.putExtra("welcomePush", true)
            val notificationHelper = NotificationHelper(appContext)
            notificationHelper.handleNotificationIntent(title, message, intent, channelId)
            val welcomePush = true
            // commit writes synchronously, so the flag is on disk before any reporting below can
            // throw.
            BelritoApplication.instance.preferences.edit().putBoolean("welcomePush", welcomePush).commit()
            // The device id and the current millis are joined as text; for example, id "a1" and
            // millis 1234 give "a11234".
            val welcomePushId = ShopUtils.getAndroidId()+System.currentTimeMillis()
            BelritoApplication.instance.preferences.edit().putString("welcomePushId", welcomePushId).commit()

            // Throws NullPointerException when no EventTracker instance exists, which stops the
            // reports that follow.
            Objects.requireNonNull(EventTracker.getInstance())
            if (FeatureFlags.isKlaviyoEnabled()) {
                KlaviyoTracker.sendRequest(
                    "https://a.klaviyo.com/client/events/?company_id=",
                    KlaviyoTracker.buildEventPayload(
                        "Welcome Push Notification Sent",
                        KlaviyoTracker.toJsonObject(BasePayload()),
                        KlaviyoTracker.buildProfilePayload(KlaviyoTracker.toJsonObject(CustomerIdentity())),
                    ),
                )
            }

            if (AnalyticsTracker.getInstance() != null && FeatureFlags.isAnalyticsClientEnabled()) {
                val params = MapUtils.of("action", "delivered", "type", "welcome")
                // Read back from preferences rather than reused from welcomePushId; the same
                // pattern repeats for Adjust and Branch.
                val pushId = BelritoApplication.instance.preferences.getString("welcomePushId", "")
                if (!TextUtils.isEmpty(pushId)) {
                    params["pushId"] = pushId
                }
                AnalyticsClient.getInstance().logEvent("shopneyPush", params)
            }

            val analyticsTracker = AnalyticsTracker.getInstance()
            // Throws NullPointerException when no tracker exists, so the Adjust and Branch reports
            // need one.
            Objects.requireNonNull(analyticsTracker)

            val eventTokens = analyticsTracker.eventTokens
            // Each parameter goes both to callbacks and to partners; the token is looked up under
            // push_notification_opened.
            if (FeatureFlags.isAdjustEnabled() && eventTokens != null) {
                val event = AdjustEvent(eventTokens["push_notification_opened"])
                event.addCallbackParameter("action", "delivered")
                event.addPartnerParameter("action", "delivered")
                event.addCallbackParameter("type", "welcome")
                event.addPartnerParameter("type", "welcome")
                val pushId = BelritoApplication.instance.preferences.getString("welcomePushId", "")
                if (!TextUtils.isEmpty(pushId)) {
                    event.addCallbackParameter("pushId", pushId)
                    event.addPartnerParameter("pushId", pushId)
                }
                Adjust.trackEvent(event)
            }

            // The Branch event is logged only while MessageUtils reports a valid session.
            if(MessageUtils.isSessionValid()) {
                var event = BranchEvent("push_notification_delivered").setDescription("push_notification_delivered").addCustomDataProperty("source", "shopneyPush")
                event.addCustomDataProperty("type", "welcome")
                val pushId = BelritoApplication.instance.preferences.getString("welcomePushId", "")
                if (!TextUtils.isEmpty(pushId)) {
                    event.addCustomDataProperty("pushId", pushId)
                }
                event.logEvent(BelritoApplication.instance.applicationContext)
            }
        }
        return Result.failure()
    }
}
