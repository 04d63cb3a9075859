/*
 * Turns an incoming push into a posted notification. handleNotificationIntent first reports a
 * delivery to up to three trackers, each gated on its own, when the intent carries a
 * notificationId. It then wraps the intent in a PendingIntent held in a shared Ref.ObjectRef. A
 * push with a usable image URL hands that holder to ImageNotificationTask on the main thread,
 * whose Glide load ends in BigPictureTarget. That target posts a big-picture notification, or
 * falls back to postNotification when loading fails. Without an image, postNotification runs
 * directly. Both paths create the channel on Android O and later, and take a fresh id from newId.
 */
package analytics

import app.callbacks.MessageUtils
import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.media.RingtoneManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.util.Patterns
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.belrito.BelritoApplication
import model.FeatureFlags
import com.belrito.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import io.branch.referral.util.BranchEvent
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import kotlin.jvm.internal.Ref

/**
 * Builds and posts push notifications on a channel named after the application, with a
 * big picture when the push carries an image URL.
 */
class NotificationHelper(
    val context: Context,
) {
    /**
     * The app's label serves as the channel id, and the channel's visible name is taken from the
     * same label, so the two always match.
     */
    var channelId: String = ShopUtils.getApplicationName(BelritoApplication.instance)

    // Time-based id ("ddHHmmss") used for notification ids and intent actions
    fun newId(): Int {
        // The id is the day of month, hour, minute and second as digits: the 5th at 14:03:09 gives
        // "05140309", parsed as 5140309. The largest value, 31235959, fits in an Int. Two calls
        // within the same second return the same id, and notify with an equal id replaces the
        // shown notification.
        val now = Date()
        val sdf = SimpleDateFormat("ddHHmmss", Locale.US)
        return Integer.parseInt(sdf.format(now))
    }

    /**
     * Reports the delivery of a tracked push, then posts the notification for the given
     * title, text and intent; a valid [bigPictureUrl] makes it a big-picture notification.
     */
    @SuppressLint("UnspecifiedImmutableFlag", "SuspiciousIndentation")
    fun handleNotificationIntent(
        title: String?,
        text: String?,
        intent: Intent?,
        bigPictureUrl: String?,
    ) {
        // Only intents with a non-empty notificationId count as tracked pushes; the notification
        // itself is built whether or not this block runs.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("notificationId"))) {
            if (AnalyticsTracker.getInstance() != null && FeatureFlags.isAnalyticsClientEnabled()) {
                // action=delivered and type=regular are always sent. The optional keys are added
                // only when their extra is non-empty, and two are renamed: shopifyProductId is
                // sent as productId and categoryId as collectionId.
                val params = hashMapOf<String, String?>("action" to "delivered", "type" to "regular")
                if (!TextUtils.isEmpty(intent.getStringExtra("notificationId"))) {
                    params["pushId"] = intent.getStringExtra("notificationId")
                }
                if (!TextUtils.isEmpty(intent.getStringExtra("groupId"))) {
                    params["groupId"] = intent.getStringExtra("groupId")
                }
                if (!TextUtils.isEmpty(intent.getStringExtra("shopifyProductId"))) {
                    params["productId"] = intent.getStringExtra("shopifyProductId")
                }
                if (!TextUtils.isEmpty(intent.getStringExtra("categoryId"))) {
                    params["collectionId"] = intent.getStringExtra("categoryId")
                }
                AnalyticsClient.getInstance().logEvent("shopneyPush", params)
            }
            val analyticsManager = AnalyticsTracker.getInstance()
            // The Adjust event needs the token map from the tracker; its token is looked up under
            // the key "shopneyPush".
            val eventTokens = analyticsManager.eventTokens
            if (FeatureFlags.isAdjustEnabled() && eventTokens != null) {
                val event = AdjustEvent(eventTokens["shopneyPush"])
                // Every value goes in twice, as a callback parameter and as a partner parameter,
                // with the same keys and renames as the analytics call above.
                event.addCallbackParameter("action", "delivered")
                event.addPartnerParameter("action", "delivered")
                event.addCallbackParameter("type", "regular")
                event.addPartnerParameter("type", "regular")
                if (!TextUtils.isEmpty(intent.getStringExtra("notificationId"))) {
                    val pushId = intent.getStringExtra("notificationId")
                    event.addCallbackParameter("pushId", pushId)
                    event.addPartnerParameter("pushId", pushId)
                }
                if (!TextUtils.isEmpty(intent.getStringExtra("groupId"))) {
                    val groupId = intent.getStringExtra("groupId")
                    event.addCallbackParameter("groupId", groupId)
                    event.addPartnerParameter("groupId", groupId)
                }
                if (!TextUtils.isEmpty(intent.getStringExtra("shopifyProductId"))) {
                    val productId = intent.getStringExtra("shopifyProductId")
                    event.addCallbackParameter("productId", productId)
                    event.addPartnerParameter("productId", productId)
                }
                if (!TextUtils.isEmpty(intent.getStringExtra("categoryId"))) {
                    val collectionId = intent.getStringExtra("categoryId")
                    event.addCallbackParameter("collectionId", collectionId)
                    event.addPartnerParameter("collectionId", collectionId)
                }
                Adjust.trackEvent(event)
            }
            // The Branch event is logged only while MessageUtils reports a valid session,
            // independently of the two trackers above.
            if (MessageUtils.isSessionValid()) {
                val branchEvent = BranchEvent("shopneyPush").setDescription("shopneyPush").addCustomDataProperty("action", "delivered")
                branchEvent.addCustomDataProperty("type", "regular")
                if (!TextUtils.isEmpty(intent.getStringExtra("notificationId"))) {
                    branchEvent.addCustomDataProperty("pushId", intent.getStringExtra("notificationId"))
                }
                if (!TextUtils.isEmpty(intent.getStringExtra("groupId"))) {
                    branchEvent.addCustomDataProperty("groupId", intent.getStringExtra("groupId"))
                }
                if (!TextUtils.isEmpty(intent.getStringExtra("shopifyProductId"))) {
                    branchEvent.addCustomDataProperty("productId", intent.getStringExtra("shopifyProductId"))
                }
                if (!TextUtils.isEmpty(intent.getStringExtra("categoryId"))) {
                    branchEvent.addCustomDataProperty("collectionId", intent.getStringExtra("categoryId"))
                }
                branchEvent.logEvent(BelritoApplication.instance.applicationContext)
            }
        }

        // The launcher icon becomes the large icon of the plain notification; it also travels with
        // the image task as the fallback for a failed load.
        val iconId = R.mipmap.ic_launcher
        // When intent is null, pendingIntent.element is not set here and the notification gets no
        // content intent.
        val pendingIntent = Ref.ObjectRef<PendingIntent?>()

        intent?.let {
            // SINGLE_TOP with CLEAR_TOP brings an existing instance of the target activity forward
            // and removes the activities above it, instead of stacking a new copy.
            it.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
            // PendingIntents whose intents differ only in extras count as equal. A distinct action
            // per notification keeps FLAG_UPDATE_CURRENT from overwriting the extras of an
            // earlier, still-shown notification.
            it.action = newId().toString()
            val resultPendingIntent =
                PendingIntent.getActivity(
                    context,
                    Math.random().toInt(),
                    it,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                )
            pendingIntent.element = resultPendingIntent
        }
        // The tracking and the PendingIntent come before this check, so a push with an empty title
        // or text is still reported as delivered but shows nothing.
        if (title.isNullOrEmpty() || text.isNullOrEmpty()) {
            return
        }

        // An image URL must be non-empty, longer than four characters and match Patterns.WEB_URL;
        // anything else takes the plain path.
        if (!bigPictureUrl.isNullOrEmpty() && bigPictureUrl.length > 4 &&
            Patterns.WEB_URL.matcher(bigPictureUrl).matches()
        ) {
            // The try only guards posting the task; a failed image load is handled later by
            // BigPictureTarget.onLoadFailed.
            try {
                // The image is loaded from the main thread; the notification is posted when it arrives
                Handler(Looper.getMainLooper()).post(
                    ImageNotificationTask(this, bigPictureUrl, title, text, pendingIntent, iconId),
                )
            } catch (e: Exception) {
                Log.e("glidebltmap", e.localizedMessage)
            }
        } else {
            // pendingIntent.element is null when the push had no intent, and the notification then
            // opens nothing when tapped.
            postNotification(iconId, title, text, pendingIntent.element)
        }
    }

    /**
     * i is a resource id, decoded as a bitmap for the large icon; title and text may hold HTML
     * markup.
     */
    fun postNotification(
        i: Int,
        title: String,
        text: String,
        contentIntent: PendingIntent?,
    ) {
        @Suppress("DEPRECATION")
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val builder: NotificationCompat.Builder =
            NotificationCompat
                .Builder(context, channelId)
        // HtmlCompat renders the markup in the collapsed title and text. The BigTextStyle gets
        // plain strings (toString drops the spans), so the expanded view shows the whole text
        // without formatting.
        builder
            .setChannelId(channelId)
            .setSmallIcon(R.drawable.notification)
            .setColor(
                ContextCompat.getColor(
                    context,
                    android.R.color.transparent,
                ),
            ).setLargeIcon(
                BitmapFactory.decodeResource(
                    context.resources,
                    i,
                ),
            ).setContentTitle(
                HtmlCompat.fromHtml(
                    title,
                    HtmlCompat.FROM_HTML_MODE_LEGACY,
                ),
            ).setContentText(
                HtmlCompat.fromHtml(
                    text,
                    HtmlCompat.FROM_HTML_MODE_LEGACY,
                ),
            ).setStyle(
                NotificationCompat
                    .BigTextStyle()
                    .setBigContentTitle(
                        HtmlCompat
                            .fromHtml(
                                title,
                                HtmlCompat.FROM_HTML_MODE_LEGACY,
                            ).toString(),
                    ).bigText(
                        HtmlCompat
                            .fromHtml(
                                text,
                                HtmlCompat.FROM_HTML_MODE_LEGACY,
                            ).toString(),
                    ),
            ).setContentIntent(contentIntent)
            .setAutoCancel(true)
        // The pattern alternates pause and vibration in milliseconds: start at once, vibrate 100,
        // pause 220, vibrate 120.
        val mVibratePattern = longArrayOf(0L, 100L, 220L, 120L)
        builder.setVibrate(mVibratePattern)
        contentIntent?.let { builder.setContentIntent(it) }
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))

        // Channels exist only from Android O. Creating a channel whose id already exists does not
        // add a second one, so calling this on every post is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel =
                NotificationChannel(
                    channelId,
                    ShopUtils.getApplicationName(BelritoApplication.instance),
                    NotificationManager.IMPORTANCE_DEFAULT,
                )
            notificationManager.createNotificationChannel(channel)
        }

        // Each post takes a new time-based id, so pushes in different seconds stack rather than
        // replace each other.
        notificationManager.notify(newId(), builder.build())
    }

    /**
     * Posts the big-picture notification once the image is loaded; falls back to the plain
     * notification when loading fails.
     */
    class BigPictureTarget(
        private val notifier: NotificationHelper,
        private val title: String,
        private val text: String,
        private val pendingIntent: Ref.ObjectRef<PendingIntent?>,
        private val iconRes: Int,
    ) : CustomTarget<Bitmap>(1024, 512) {
        /**
         * CustomTarget(1024, 512) asks Glide for a bitmap fitted to those bounds before
         * onResourceReady is called.
         */
        @Suppress("DEPRECATION")
        override fun onResourceReady(
            bitmap: Bitmap,
            transition: Transition<in Bitmap>?,
        ) {
            // The holder is read when the image arrives, so it sees the PendingIntent that
            // handleNotificationIntent stored before posting the task.
            val contentIntent = pendingIntent.element
            val notificationManager =
                notifier
                    .context
                    .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val newId: Int = notifier.newId()
            val builder: NotificationCompat.Builder =
                NotificationCompat
                    .Builder(notifier.context, notifier.channelId)
            val bigPictureStyle: NotificationCompat.BigPictureStyle =
                NotificationCompat.BigPictureStyle()
            bigPictureStyle.setBigContentTitle(
                HtmlCompat.fromHtml(
                    title,
                    HtmlCompat.FROM_HTML_MODE_LEGACY,
                ),
            )
            // The loaded bitmap serves twice: as the expanded big picture here, and as the large
            // icon further down.
            bigPictureStyle.bigPicture(bitmap)
            bigPictureStyle.setSummaryText(
                HtmlCompat.fromHtml(
                    text,
                    HtmlCompat.FROM_HTML_MODE_LEGACY,
                ),
            )
            val mVibratePattern = longArrayOf(0L, 100L, 220L, 120L)
            builder.setVibrate(mVibratePattern)
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            // The notification is built here with contentIntent already set, so the same style,
            // channel and intent apply to what notify posts.
            val notification: Notification =
                builder
                    .setChannelId(notifier.channelId)
                    .setAutoCancel(true)
                    .setContentTitle(
                        HtmlCompat.fromHtml(
                            title,
                            HtmlCompat.FROM_HTML_MODE_LEGACY,
                        ),
                    ).setContentText(
                        HtmlCompat.fromHtml(
                            text,
                            HtmlCompat.FROM_HTML_MODE_LEGACY,
                        ),
                    ).setContentIntent(contentIntent)
                    .setSmallIcon(R.drawable.notification)
                    .setColor(
                        ContextCompat.getColor(notifier.context, android.R.color.transparent),
                    ).setLargeIcon(bitmap)
                    .setStyle(bigPictureStyle)
                    .build()
            contentIntent?.let {
                builder.setContentIntent(
                    it,
                )
            }

            // Same channel creation as in postNotification, under the shared channelId.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel =
                    NotificationChannel(
                        notifier.channelId,
                        ShopUtils.getApplicationName(BelritoApplication.instance),
                        NotificationManager.IMPORTANCE_DEFAULT,
                    )
                notificationManager.createNotificationChannel(channel)
            }
            // The id was taken when the image arrived, not when the push came in.
            notificationManager.notify(newId, notification)
        }

        /**
         * A failed image load still shows the push, as a plain notification with the launcher icon
         * and the same title, text and intent.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {
            notifier.postNotification(iconRes, title, text, pendingIntent.element)
        }

        /** Nothing holds the bitmap beyond the posted notification. */
        override fun onLoadCleared(placeholder: Drawable?) {
        }
    }
}
