package app.task;

public final class DrmConstants {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        // Touches the DRM class so that it gets initialized.
        com.google.android.exoplayer2.drm.DrmSessionManager.DrmSessionReference instance = com.google.android.exoplayer2.drm.DrmSessionManager.DrmSessionReference.EMPTY;
    }
}
