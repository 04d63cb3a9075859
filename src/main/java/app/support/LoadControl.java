/*
 * Declares the hooks a player asks about buffering: whether to keep loading and when to start
 * playback, given buffered duration and speed. It also covers lifecycle notifications, track
 * selections, back-buffer retention and the allocator.
 */
package app.support;

import com.google.android.exoplayer2.Renderer;

public interface LoadControl {
    void onTracksSelected(Renderer[] renderers, com.google.android.exoplayer2.source.TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.ExoTrackSelection[] selections);

    boolean retainBackBufferFromKeyframe();

    long getBackBufferDurationUs();

    void onPrepared();

    void onStopped();

    boolean shouldStartPlayback(long bufferedDurationUs, float playbackSpeed, boolean rebuffering, long targetLiveOffsetUs);

    boolean shouldContinueLoading(long playbackPositionUs, long bufferedDurationUs, float playbackSpeed);

    com.google.android.exoplayer2.upstream.Allocator getAllocator();

    void onReleased();
}
