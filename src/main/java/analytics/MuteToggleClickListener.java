/*
 * Toggles an ExoPlayer between silent and full volume on each click and swaps the mute icon to
 * match. Any volume above zero counts as sound on, so 0.4 goes to 0.0 and shows the mute icon,
 * while 0.0 goes to 1.0 and shows the unmute icon.
 */
package analytics;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrito.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class MuteToggleClickListener implements View.OnClickListener {

    public final com.google.android.exoplayer2.SimpleExoPlayer player;

    public final ViewGroup container;

    public final ImageView muteIcon;

    public MuteToggleClickListener(com.google.android.exoplayer2.SimpleExoPlayer player, ViewGroup container, ImageView muteIcon) {
        this.player = player;
        this.container = container;
        this.muteIcon = muteIcon;
    }

    @Override
    public final void onClick(View view) {
        com.google.android.exoplayer2.SimpleExoPlayer player = this.player;
        ViewGroup container = this.container;
        ImageView muteIcon = this.muteIcon;
        // toggle between muted and full volume
        player.setVolume(player.getVolume() > 0.0f ? 0.0f : 1.0f);
        // The icon is chosen from the volume just set, so it shows the new state; Glide loads it
        // at high priority and caches it on disk.
        Glide.with(container.getContext()).load(player.getVolume() > 0.0f ? R.drawable.video_unmute_btn : R.drawable.video_mute_btn)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(muteIcon);
    }
}
