/*
 * Opens Theme2ShowPhotoActivity with a photo URL and a from extra, then drives its photo view with
 * synthetic touches on the main looper. setUp stores default settings and theme rows, and tearDown
 * removes them. Each tap is a down, 20 ms, an up, then a pause. A short pause before the next tap
 * pairs the two into a double tap; a long one leaves the tap standing alone.
 */
package com.belrito.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.belrito.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;
import model.Settings2;
import model.ThemeEntity;

/**
 * The one-photo viewer (job 9's zoom viewer, also opened from chat): a double tap zooms in and
 * back out, a tap on the unzoomed photo closes it, except for a chat photo.
 */
@RunWith(RobolectricTestRunner.class)
public class Theme2ShowPhotoActivityTest {

    @Before
    public void setUp() {
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.insertOrUpdate(new Settings2());
            r.insertOrUpdate(new ThemeEntity());
        });
    }

    @After
    public void tearDown() {
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.delete(Settings2.class);
            r.delete(ThemeEntity.class);
        });
    }

    private static Theme2ShowPhotoActivity open(String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Theme2ShowPhotoActivity.class)
                .putExtra("photoUrl", "https://cdn.belrito.test/products/linen-shirt-1.png")
                .putExtra("from", from);
        return Robolectric.buildActivity(Theme2ShowPhotoActivity.class, intent).setup().get();
    }

    /** A finger down and up on the photo, then the given pause. */
    private static void tap(Theme2ShowPhotoActivity screen, long pauseMillis) {
        long now = SystemClock.uptimeMillis();
        // Both events share the down time now and the up is stamped 20 ms later; the looper also
        // advances 20 ms between them, so event times and clock agree.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 100, 100, 0);
        screen.photoView.dispatchTouchEvent(down);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        screen.photoView.dispatchTouchEvent(up);
        // Advancing the looper runs delayed callbacks. 80 ms keeps the next tap close enough to
        // pair with this one, while 500 ms lets a lone tap be acted on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(pauseMillis));
    }

    @Test
    public void doubleTapZoomsAndATapOnTheWholePhotoCloses() {
        Theme2ShowPhotoActivity screen = open("productDetail");
        tap(screen, 80);
        tap(screen, 500);
        // One double tap takes the zoom from 1 to 2.5, and a second brings it back to 1.
        assertEquals(2.5f, screen.photoView.getCurrentZoom(), 0.01f);
        // Zoomed in, a tap does not close the viewer.
        tap(screen, 500);
        // At zoom 2.5 a single tap leaves the viewer open.
        assertFalse(screen.isFinishing());

        tap(screen, 80);
        tap(screen, 500);
        assertEquals(1f, screen.photoView.getCurrentZoom(), 0.01f);
        tap(screen, 500);
        // At zoom 1 a single tap finishes the activity.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aChatPhotoStaysOnATapAndClosesWithItsButton() {
        // With from set to chat, a single tap leaves the viewer open, and the close button
        // finishes it.
        Theme2ShowPhotoActivity screen = open("chat");
        tap(screen, 500);
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.closeBtn).performClick();
        assertTrue(screen.isFinishing());
    }
}
