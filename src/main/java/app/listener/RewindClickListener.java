/*
 * Moves the player back ten seconds on click. Both switch branches seek to the current position
 * minus 10000 ms, so mode does not change the result.
 */
package app.listener;

import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Listener be rewind
 */
public final class RewindClickListener implements View.OnClickListener{
    /**
     * Mode
     */
    private final int mode;
    /**
     * Video player
     */
    private final SimpleExoPlayer player;

    /**
     * Constructor
     */
    public RewindClickListener(SimpleExoPlayer player, int mode) {
        this.mode = mode;
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            // For example, at 25000 ms the seek target is 15000 ms.
            case 0 -> player.seekTo(player.getCurrentPosition() - 10000);
            default -> player.seekTo(player.getCurrentPosition() - 10000);
        }
    }
}
