/*
 * Checks the video control listeners against a real SimpleExoPlayer built on the Robolectric
 * application. For each test the class registers itself on the default EventBus, so its subscriber
 * captures the MediaPositionEvent that the fullscreen listener posts. tearDown unregisters it and
 * releases the player, so neither carries over into the next test.
 */
package app.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import app.events.MediaPositionEvent;
import com.belrito.base.model.Media;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The inline product video's buttons: seek back and forward 10 s, and go fullscreen from where it was. */
@RunWith(RobolectricTestRunner.class)
public class MediaControlsTest {
    private SimpleExoPlayer player;
    private MediaPositionEvent posted;

    @Before
    public void setUp() {
        Application context = RuntimeEnvironment.getApplication();
        player = new SimpleExoPlayer.Builder(context).build();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        player.release();
    }

    @Subscribe
    public void onEvent(MediaPositionEvent event) {
        // Keeps only the latest event; the fullscreen test reads its media, view and position.
        posted = event;
    }

    @Test
    public void seekButtonsMoveTenSeconds() {
        player.seekTo(25_000);
        // Rewinding from 25 000 ms lands at 15 000 ms.
        new RewindClickListener(player, 0).onClick(null);
        assertEquals(15_000, player.getCurrentPosition());
        // Two forward clicks, with second arguments 1 and 0, together take 15 000 ms to 35 000 ms.
        new SeekForwardClickListener(player, 1).onClick(null);
        new SeekForwardClickListener(player, 0).onClick(null);
        assertEquals(35_000, player.getCurrentPosition());
    }

    @Test
    public void fullscreenButtonPausesAndPostsThePosition() {
        Media media = new Media("https://cdn.test/v.mp4", "VIDEO", null);
        PlayerView view = new PlayerView(RuntimeEnvironment.getApplication());
        player.seekTo(42_000);
        // Playback is requested first, so the assertion below shows that the click turned it off.
        player.setPlayWhenReady(true);
        new MediaPlayClickListener(view, media, player).onClick((View) view);
        assertEquals(false, player.getPlayWhenReady());
        assertSame(media, posted.media);
        assertSame(view, posted.playerView);
        // The posted position is the 42 000 ms the player was sought to before the click.
        assertEquals(42_000, posted.position);
    }
}
