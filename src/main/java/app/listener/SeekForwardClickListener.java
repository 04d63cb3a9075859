/*
 * On click, advances the player 10000 ms past its current position; the constructor's type selects
 * a branch, and both branches perform the same seek.
 */
package app.listener;

import android.view.View;

public final class SeekForwardClickListener implements View.OnClickListener {
    public final int type;
    public final com.google.android.exoplayer2.SimpleExoPlayer player;

    public SeekForwardClickListener(com.google.android.exoplayer2.SimpleExoPlayer player, int i) {
        this.type = i;
        this.player = player;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                com.google.android.exoplayer2.SimpleExoPlayer player = this.player;
                // getCurrentPosition is in milliseconds, so from 25000 this seeks to 35000.
                player.seekTo(player.getCurrentPosition() + 10000L);
                return;
            default:
                com.google.android.exoplayer2.SimpleExoPlayer player2 = this.player;
                player2.seekTo(player2.getCurrentPosition() + 10000L);
                return;
        }
    }
}
