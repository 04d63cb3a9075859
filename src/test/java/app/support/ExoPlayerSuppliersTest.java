/*
 * Runs under Robolectric, which supplies an application Context for ExoPlayer. CacheProvider must
 * hand back ExoPlayer's process-wide DefaultBandwidthMeter, while ContextProvider must build a new
 * DefaultMediaSourceFactory on every get. The app's LoadControl type is implemented here by
 * forwarding each method to DefaultLoadControl. BundleFieldUtil reads integer MediaMetadata fields
 * by field number and appends a value and two strings to a StringBuilder.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import io.swagger.client.model.ApplicationConfigInitialDataDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The player-building suppliers and bundle helpers joined to ExoPlayer 2.19.1. */
@RunWith(RobolectricTestRunner.class)
public class ExoPlayerSuppliersTest {

    @Test
    public void cacheProviderGivesTheSharedBandwidthMeter() {
        Context context = RuntimeEnvironment.getApplication();
        Object meter = new CacheProvider(context).get();
        // The second assertion uses a different CacheProvider instance and gets the very same
        // meter, so the meter is shared across providers.
        assertSame(DefaultBandwidthMeter.getSingletonInstance(context), meter);
        assertSame(meter, new CacheProvider(context).get());
    }

    @Test
    public void contextProviderBuildsANewMediaSourceFactoryEachCall() {
        ContextProvider provider = new ContextProvider(RuntimeEnvironment.getApplication());
        Object first = provider.get();
        assertTrue(first instanceof DefaultMediaSourceFactory);
        assertNotSame(first, provider.get());
    }

    @Test
    public void loadControlFitsExoPlayersLoadControl() {
        DefaultLoadControl exo = new DefaultLoadControl();
        // Every method forwards to DefaultLoadControl, so the assertions below check ExoPlayer's
        // defaults as seen through the app's LoadControl type.
        LoadControl control = new LoadControl() {
            public void onTracksSelected(Renderer[] r, TrackGroupArray g, ExoTrackSelection[] s) { exo.onTracksSelected(r, g, s); }
            public boolean retainBackBufferFromKeyframe() { return exo.retainBackBufferFromKeyframe(); }
            public long getBackBufferDurationUs() { return exo.getBackBufferDurationUs(); }
            public void onPrepared() { exo.onPrepared(); }
            public void onStopped() { exo.onStopped(); }
            public boolean shouldStartPlayback(long b, float s, boolean r, long t) { return exo.shouldStartPlayback(b, s, r, t); }
            public boolean shouldContinueLoading(long p, long b, float s) { return exo.shouldContinueLoading(p, b, s); }
            public Allocator getAllocator() { return exo.getAllocator(); }
            public void onReleased() { exo.onReleased(); }
        };
        // onPrepared is called first, as a player would before asking any buffering questions.
        control.onPrepared();
        assertEquals(0, control.getBackBufferDurationUs());
        assertFalse(control.retainBackBufferFromKeyframe());
        assertTrue(control.getAllocator().getIndividualAllocationLength() > 0);
        // A rebuffering player starts again only with enough media buffered (5 s by default).
        assertFalse(control.shouldStartPlayback(1_000_000, 1f, true, -9223372036854775807L));
        assertTrue(control.shouldStartPlayback(6_000_000, 1f, true, -9223372036854775807L));
        // Releasing ends the control's lifecycle after the checks.
        control.onReleased();
    }

    @Test
    public void readsAnIntegerFieldOfAMediaMetadataBundle() {
        Bundle bundle = new MediaMetadata.Builder().setTrackNumber(5).setTotalTrackCount(9).build().toBundle();
        // Field 12 carries the track number (5) and field 13 the total track count (9), as the
        // values set in the builder above show.
        assertEquals(Integer.valueOf(5), BundleFieldUtil.getInteger(12, bundle));
        assertEquals(Integer.valueOf(9), BundleFieldUtil.getInteger(13, bundle));
        StringBuilder text = new StringBuilder();
        // The output is the value's text followed by the two strings in order, giving "true" + ",
        // field" + ":type"; the DTO leaves no mark on it.
        BundleFieldUtil.appendDto(new ApplicationConfigInitialDataDto(), Boolean.TRUE, text, ", field", ":type");
        assertEquals("true, field:type", text.toString());
    }
}
