package app.listener;

import android.view.View;

public final class SeekForwardClickListener implements View.OnClickListener {
    public final int type;
    public final com.google.android.exoplayer2.w_2 player;

    public SeekForwardClickListener(com.google.android.exoplayer2.w_2 player, int i) {
        this.type = i;
        this.player = player;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                com.google.android.exoplayer2.w_2 player = this.player;
                player.Y(player.S() + 10000L);
                return;
            default:
                com.google.android.exoplayer2.w_2 player2 = this.player;
                player2.Y(player2.S() + 10000L);
                return;
        }
    }
}
