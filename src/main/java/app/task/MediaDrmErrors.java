/*
 * Recognises the platform's MediaDrm state exception and turns its diagnostic text into the
 * player's error code. It reads the number at the end of that text and maps it through Util.
 */
package app.task;

import android.media.MediaDrm;

import androidx.annotation.DoNotInline;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.Objects;

import com.google.android.exoplayer2.util.Util;

@RequiresApi(21)
public final class MediaDrmErrors {
    @DoNotInline
    public static boolean isMediaDrmStateError(@Nullable Throwable th) {
        return th instanceof MediaDrm.MediaDrmStateException;
    }

    /**
     * The throwable must be a MediaDrmStateException, as isMediaDrmStateError checks, or the cast
     * throws.
     */
    @DoNotInline
    public static int getMediaDrmErrorCode(Throwable th) {
        int negative;
        String diagnosticInfo = ((MediaDrm.MediaDrmStateException) th).getDiagnosticInfo();
        int sdkInt = Util.SDK_INT;
        int errorCode = 0;
        if (diagnosticInfo != null) {
            // The error code is the last "_"-separated part, preceded by "neg" when negative.
            String[] split = diagnosticInfo.split("_", -1);
            int length = split.length;
            if (length >= 2) {
                // Trace: "x_y_neg_12" splits into four parts and gives -12, while "x_12" gives 12.
                // "abc_" keeps a trailing empty part that fails to parse and leaves 0, and so does
                // text with no underscore.
                String str = split[length - 1];
                if (length >= 3 && "neg".equals(split[length - 2])) {
                    negative = 1;
                } else {
                    negative = 0;
                }
                try {
                    Objects.requireNonNull(str);
                    errorCode = Integer.parseInt(str);
                    if (negative != 0) {
                        errorCode = -errorCode;
                    }
                } catch (NumberFormatException unused) {
                }
            }
        }
        return Util.getErrorCodeForMediaDrmErrorCode(errorCode);
    }
}
