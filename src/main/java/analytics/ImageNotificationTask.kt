package analytics

import android.app.PendingIntent

/**
 * Loads the notification's big picture from [url] and posts the notification once the
 * image is ready (or the plain one if loading fails).
 */
class ImageNotificationTask(
    private val notifier: NotificationHelper,
    private val url: String,
    private val title: String,
    private val text: String,
    private val pendingIntent: ic.z_2<PendingIntent>,
    private val iconRes: Int,
) : Runnable {
    /**
     * Runs through a main-looper Handler; the result goes to BigPictureTarget, which posts either
     * the big-picture or the plain notification.
     */
    override fun run() {
        val request =
            t.h_2
                .i(notifier.context)
                .l(String::class.java)
        request.n = url
        request.p = true
        request
            .q()
            .f(NotificationHelper.BigPictureTarget(notifier, title, text, pendingIntent, iconRes))
    }
}
