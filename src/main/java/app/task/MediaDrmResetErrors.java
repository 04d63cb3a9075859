/*
 * Reports whether a throwable is the platform's MediaDrm reset exception; null gives false, and
 * API 23 is required.
 */
package app.task;

import android.media.MediaDrmResetException;

import androidx.annotation.DoNotInline;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

@RequiresApi(23)
public final class MediaDrmResetErrors {
    @DoNotInline
    public static boolean isMediaDrmReset(@Nullable Throwable th) {
        return th instanceof MediaDrmResetException;
    }
}
