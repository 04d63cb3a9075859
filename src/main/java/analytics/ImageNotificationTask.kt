package analytics

import android.app.PendingIntent
import com.bumptech.glide.Glide
import kotlin.jvm.internal.Ref

/**
 * Loads the notification's big picture from [url] and posts the notification once the
 * image is ready (or the plain one if loading fails).
 */
class ImageNotificationTask(
    private val notifier: NotificationHelper,
    private val url: String,
    private val title: String,
    private val text: String,
    private val pendingIntent: Ref.ObjectRef<PendingIntent?>,
    private val iconRes: Int,
) : Runnable {
    /**
     * Runs through a main-looper Handler; the result goes to BigPictureTarget, which posts either
     * the big-picture or the plain notification.
     */
    override fun run() {
        Glide
            .with(notifier.context)
            .asBitmap()
            .load(url)
            .into(NotificationHelper.BigPictureTarget(notifier, title, text, pendingIntent, iconRes))
    }
}
