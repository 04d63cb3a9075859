/*
 * Plays the Media passed as the "media" extra in a fullscreen player, starting at the
 * "media_position" extra, with mute, close, forward and rewind buttons handed to their listeners.
 * The player is built in onCreate, paused in onPause and released in onDestroy, so the player from
 * getPlayer is usable only until the screen is destroyed.
 */
package com.belrito.base.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.belrito.R;
import com.belrito.base.model.Media;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import app.callbacks.ActionClickListener3;
import app.callbacks.ClickHandler2;
import app.callbacks.VariantClickListener;
import app.listener.RewindClickListener;

/**
 * Plays a product video fullscreen from the position the inline player had (extras "media" and
 * "media_position"); closing hands the position back as "media_position" so the inline player
 * resumes there.
 */
public class VideoFullscreenActivity extends BelritoBaseActivity {
    public SimpleExoPlayer player;
    public PlayerView playerView;
    public Media media;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_fullscreen);
        media = (Media) getIntent().getSerializableExtra("media");
        player = new SimpleExoPlayer.Builder(this).build();
        playerView = findViewById(R.id.video_player);
        playerView.setPlayer(player);
        // Without a media URL nothing is loaded, and the seek and play calls below act on an empty
        // player.
        if (media != null && media.getUrl() != null) {
            player.setMediaItem(MediaItem.fromUri(Uri.parse(media.getUrl())));
            player.prepare();
        }
        // The position is in milliseconds; with the extra absent it is 0, the start of the video.
        player.seekTo(getIntent().getLongExtra("media_position", 0));
        player.setPlayWhenReady(true);

        ImageView muteButton = findViewById(R.id.muteBtn);
        muteButton.setOnClickListener(new ClickHandler2(this, muteButton, 0));
        findViewById(R.id.closeBtn).setOnClickListener(new ActionClickListener3(this, 4));
        findViewById(R.id.forwardBtn).setOnClickListener(new VariantClickListener(this, 2));
        // The rewind listener holds the player itself rather than the screen.
        findViewById(R.id.rewindBtn).setOnClickListener(new RewindClickListener(player, 0));
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing keeps the position, and nothing in this class starts playback again on return.
        player.pause();
    }

    @Override
    protected void onDestroy() {
        // After release the player cannot be used again, so any listener still holding it must not
        // act on it.
        player.release();
        super.onDestroy();
    }
}
