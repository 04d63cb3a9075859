/*
 * Closes the photo screen when a finger lifts while the photo is zoomed below 1.0, unless the
 * screen was opened from chat.
 */
package app.callbacks;

import android.view.MotionEvent;
import android.view.View;

import com.belrito.base.activity.Theme2ShowPhotoActivity;

import java.util.Objects;

public final class ZoomExitTouchListener implements View.OnTouchListener {

    public final Theme2ShowPhotoActivity activity;

    public ZoomExitTouchListener(Theme2ShowPhotoActivity theme2ShowPhotoActivity) {
        this.activity = theme2ShowPhotoActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        Theme2ShowPhotoActivity theme2ShowPhotoActivity = this.activity;
        Objects.requireNonNull(theme2ShowPhotoActivity);
        // A released touch while zoomed out closes the screen, unless it was opened from chat
        if (motionEvent.getAction() == 1 && theme2ShowPhotoActivity.photoView.getCurrentZoom() < 1.0f && !"chat".equals(theme2ShowPhotoActivity.source)) {
            theme2ShowPhotoActivity.onBackPressed();
        }
        // Returning false leaves the event unconsumed, so other touch handling on the view still
        // receives it.
        return false;
    }
}
