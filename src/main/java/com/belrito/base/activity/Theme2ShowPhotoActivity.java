/*
 * Shows one photo full screen with zoom gestures: onCreate loads the "photoUrl" extra into the
 * TouchImageView with Glide and passes each touch through the gesture detector, then
 * ZoomExitTouchListener, then the view's own handling. A double tap animates the zoom through
 * PhotoZoomListener, and a confirmed single tap posts ActionRunnable kind 1 on the activity's
 * handler.
 */
package com.belrito.base.activity;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.belrito.R;
import com.belrito.base.view.TouchImageView;
import com.bumptech.glide.Glide;

import app.callbacks.NavigationClickListener2;
import app.callbacks.PhotoZoomListener;
import app.callbacks.ZoomExitTouchListener;
import app.task.ActionRunnable;

/**
 * One photo full screen (extra "photoUrl"; "from" says who opened it, e.g. "chat"): pinch or
 * double-tap to zoom; a tap on the unzoomed photo closes it, except for chat photos.
 */
public class Theme2ShowPhotoActivity extends BelritoBaseActivity {
    public static final int REQUEST_CODE = 1;

    public TouchImageView photoView;
    public String source;
    public String sourceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_photo);
        source = getIntent().getStringExtra("from");
        sourceType = source;
        photoView = findViewById(R.id.photoView);
        String url = getIntent().getStringExtra("photoUrl");
        if (url != null) {
            Glide.with(this).load(url).into(photoView);
        }
        GestureDetector detector = new GestureDetector(this, new GestureListener(this));
        ZoomExitTouchListener zoomExit = new ZoomExitTouchListener(this);
        // Only the view's own result is returned, so TouchImageView still gets every event for its
        // pinch and pan; the detector and ZoomExitTouchListener see each event first, and their
        // results are ignored.
        photoView.setOnTouchListener((v, event) -> {
            detector.onTouchEvent(event);
            zoomExit.onTouch(v, event);
            return v.onTouchEvent(event);
        });
        findViewById(R.id.closeBtn).setOnClickListener(new NavigationClickListener2(this, 1));
    }

    /** Double tap zooms in (or back out), a single tap on the unzoomed photo closes the viewer. */
    public static class GestureListener extends GestureDetector.SimpleOnGestureListener {
        public final Theme2ShowPhotoActivity this$0;

        public GestureListener(Theme2ShowPhotoActivity activity) {
            this.this$0 = activity;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // The tap's action runs later on the activity's handler, after this callback returns;
            // returning true marks the tap as handled.
            this$0.getHandler().post(new ActionRunnable(this, 1));
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            float from = this$0.photoView.getCurrentZoom();
            // Only a zoom above 1 counts as zoomed in: from 3.0 the photo animates back to 1,
            // while from exactly 1.0 it animates to 2.5, over 250 ms.
            ValueAnimator animator = ValueAnimator.ofFloat(from, from > 1f ? 1f : 2.5f);
            animator.addUpdateListener(new PhotoZoomListener(this$0));
            animator.setDuration(250);
            animator.start();
            return true;
        }
    }
}
