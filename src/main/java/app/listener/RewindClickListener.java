package app.listener;

import android.view.View;

import com.google.android.exoplayer2.w_2;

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
    private final w_2 player;

    /**
     * Constructor
     */
    public RewindClickListener(w_2 player, int mode) {
        this.mode = mode;
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        // Every mode makes the same call; for example, when S() returns 25000, Y() receives 15000.
        switch (mode) {
            case 0 -> player.Y(player.S() - 10000);
            default -> player.Y(player.S() - 10000);
        }
    }
}
