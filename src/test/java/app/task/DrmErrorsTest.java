/*
 * Checks the DRM exception classifiers: DeniedDrmErrors tells a not-provisioned failure from a
 * server denial, and MediaDrmResetErrors recognises a reset exception. It returns false for null
 * instead of throwing.
 */
package app.task;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.DeniedByServerException;
import android.media.MediaDrmResetException;
import android.media.NotProvisionedException;

import org.junit.Test;

public class DrmErrorsTest {

    @Test
    public void classifiesMediaDrmFailures() {
        assertTrue(DeniedDrmErrors.isNotProvisioned(new NotProvisionedException("provision")));
        assertFalse(DeniedDrmErrors.isNotProvisioned(new DeniedByServerException("denied")));
        assertTrue(DeniedDrmErrors.isDeniedByServer(new DeniedByServerException("denied")));
        assertTrue(MediaDrmResetErrors.isMediaDrmReset(new MediaDrmResetException("reset")));
        assertFalse(MediaDrmResetErrors.isMediaDrmReset(null));
    }
}
