/*
 * Checks the small DRM types joined to ExoPlayer. WidevineRequest keeps the scheme UUID, the data
 * bytes and the optional flag it was given. MediaDrmErrors recognises MediaDrm state exceptions
 * and turns their platform error codes into PlaybackException codes, checked against ExoPlayer's
 * own Util mapping. SessionEventRunnable and ErrorRunnable forward the dispatcher's window index
 * and period id to a listener with a state or an exception.
 */
package app.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.media.MediaDrm;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The DRM pieces joined to ExoPlayer 2.19.1: crypto config, MediaDrm error mapping, event runnables. */
@RunWith(RobolectricTestRunner.class)
public class DrmPiecesTest {

    @Test
    public void widevineRequestHoldsItsSessionAndIsNoFireTvWorkaroundHere() {
        byte[] session = {1, 2, 3};
        WidevineRequest request = new WidevineRequest(C.WIDEVINE_UUID, session, true);
        assertEquals(C.WIDEVINE_UUID, request.uuid);
        assertArrayEquals(session, request.data);
        assertTrue(request.optional);
        assertFalse(WidevineRequest.IS_AMAZON_FIRE_TV);
        assertEquals(0, DrmConstants.DEFAULT_VALUE);
    }

    /** The state error MediaDrm throws for the platform's error {@code code}. */
    private static MediaDrm.MediaDrmStateException stateError(int code) {
        return new MediaDrm.MediaDrmStateException(code, "test");
    }

    @Test
    public void mapsMediaDrmStateErrorsToPlaybackErrorCodes() {
        // MediaDrmStateException extends IllegalStateException, yet a plain IllegalStateException
        // does not count as a MediaDrm state error.
        assertFalse(MediaDrmErrors.isMediaDrmStateError(new IllegalStateException()));
        assertTrue(MediaDrmErrors.isMediaDrmStateError(stateError(2)));
        // Diagnostic info "..._error_2" / "..._error_neg_2": the sign is read from "neg".
        // ExoPlayer counts an expired key as a disallowed operation.
        assertEquals(PlaybackException.ERROR_CODE_DRM_DISALLOWED_OPERATION,
                MediaDrmErrors.getMediaDrmErrorCode(stateError(MediaDrm.ErrorCodes.ERROR_KEY_EXPIRED)));
        // The expected value comes from ExoPlayer's own Util mapping, so the app's result for -2
        // must match the library's.
        assertEquals(Util.getErrorCodeForMediaDrmErrorCode(-2),
                MediaDrmErrors.getMediaDrmErrorCode(stateError(-2)));
        // A provisioning configuration error maps to the provisioning-failed playback code.
        assertEquals(PlaybackException.ERROR_CODE_DRM_PROVISIONING_FAILED,
                MediaDrmErrors.getMediaDrmErrorCode(stateError(MediaDrm.ErrorCodes.ERROR_PROVISIONING_CONFIG)));
        assertEquals(PlaybackException.ERROR_CODE_DRM_SYSTEM_ERROR,
                MediaDrmErrors.getMediaDrmErrorCode(stateError(-2)));
    }

    @Test
    public void runnablesDeliverTheDispatchersEventsToTheListener() {
        MediaSource.MediaPeriodId id = new MediaSource.MediaPeriodId(new Object());
        // withParameters fixes window index 3 and this period id, and the runnables pass both on
        // to the listener.
        DrmSessionEventListener.EventDispatcher dispatcher =
                new DrmSessionEventListener.EventDispatcher().withParameters(3, id);
        List<String> calls = new ArrayList<>();
        // Only the two callbacks under test are overridden; the others keep the interface
        // defaults.
        DrmSessionEventListener listener = new DrmSessionEventListener() {
            @Override
            public void onDrmSessionAcquired(int windowIndex, MediaSource.MediaPeriodId periodId, int state) {
                assertSame(id, periodId);
                calls.add("acquired " + windowIndex + " " + state);
            }

            @Override
            public void onDrmSessionManagerError(int windowIndex, MediaSource.MediaPeriodId periodId, Exception error) {
                assertSame(id, periodId);
                calls.add("error " + windowIndex + " " + error.getMessage());
            }
        };
        // State 4 reaches onDrmSessionAcquired; the exception reaches onDrmSessionManagerError.
        // The listener's checks confirm the period id and window index 3 both times.
        new SessionEventRunnable(dispatcher, listener, 4).run();
        new ErrorRunnable(dispatcher, listener, new Exception("boom")).run();
        // The calls are recorded in the order the runnables ran.
        assertEquals(List.of("acquired 3 4", "error 3 boom"), calls);
    }
}
