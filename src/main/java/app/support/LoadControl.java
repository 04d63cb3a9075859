package app.support;

import com.google.android.exoplayer2.Renderer;

/**
 * Durations are in microseconds, as the Us suffixes on the parameters and getter show.
 */
public interface LoadControl {
    void onTracksSelected(Renderer[] renderers, j4.h0_2 trackGroups, x4.g_2[] selections);

    boolean retainBackBufferFromKeyframe();

    long getBackBufferDurationUs();

    void onPrepared();

    void onStopped();

    boolean shouldStartPlayback(long bufferedDurationUs, float playbackSpeed, boolean rebuffering, long targetLiveOffsetUs);

    boolean shouldContinueLoading(long playbackPositionUs, long bufferedDurationUs, float playbackSpeed);

    y4.i_2 getAllocator();

    void onReleased();
}
