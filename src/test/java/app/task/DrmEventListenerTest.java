/*
 * Builds a Widevine FrameworkMediaDrm under Robolectric, wraps a recording callback in
 * DrmEventListener and fires one framework event. The recorded arguments show that the wrapping
 * ExoMediaDrm is passed on in place of the framework MediaDrm, and that the session id, event and
 * extra arrive unchanged.
 */
package app.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A framework MediaDrm event reaches ExoPlayer's event listener with the wrapping ExoMediaDrm. */
@RunWith(RobolectricTestRunner.class)
public class DrmEventListenerTest {

    @Test
    public void passesTheFrameworkEventOn() throws Exception {
        FrameworkMediaDrm drm = FrameworkMediaDrm.newInstance(C.WIDEVINE_UUID);
        List<Object> seen = new ArrayList<>();
        ExoMediaDrm.OnEventListener callback = (mediaDrm, sessionId, event, extra, data) -> {
            seen.add(mediaDrm);
            seen.add(sessionId);
            seen.add(event);
            // The data argument is not recorded, so exactly four entries are expected.
            seen.add(extra);
        };
        byte[] session = {7, 8};
        // The framework MediaDrm argument is given as null; the listener substitutes the drm
        // passed to its constructor.
        new DrmEventListener(drm, callback).onEvent(null, session, 2, 5, null);
        assertEquals(4, seen.size());
        assertSame(drm, seen.get(0));
        assertArrayEquals(session, (byte[]) seen.get(1));
        assertEquals(2, seen.get(2));
        assertEquals(5, seen.get(3));
    }
}
