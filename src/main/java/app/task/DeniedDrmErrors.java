/*
 * Tests whether a throwable is one of two platform DRM exceptions. Callers must run on API 18 or
 * later, and a null throwable gives false.
 */
package app.task;

import android.media.DeniedByServerException;
import android.media.NotProvisionedException;

import androidx.annotation.DoNotInline;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

@RequiresApi(18)
public final class DeniedDrmErrors {
    @DoNotInline
    public static boolean isNotProvisioned(@Nullable Throwable th) {
        return th instanceof NotProvisionedException;
    }

    @DoNotInline
    public static boolean isDeniedByServer(@Nullable Throwable th) {
        return th instanceof DeniedByServerException;
    }
}
