/*
 * Drives a photo zoom animation: on each frame it reads the animator's current value as a Float
 * and applies it as the photo view's zoom.
 */
package app.callbacks;

import android.animation.ValueAnimator;

import com.belrito.base.activity.Theme2ShowPhotoActivity;

import java.util.Objects;

public final class PhotoZoomListener implements ValueAnimator.AnimatorUpdateListener {
    public final Theme2ShowPhotoActivity activity;

    public PhotoZoomListener(Theme2ShowPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        Theme2ShowPhotoActivity theme2ShowPhotoActivity = this.activity;
        int requestCode = Theme2ShowPhotoActivity.REQUEST_CODE;
        Objects.requireNonNull(theme2ShowPhotoActivity);
        // The animator must produce Float values, as ValueAnimator.ofFloat does; an int animator
        // makes this cast throw.
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        theme2ShowPhotoActivity.photoView.setZoom(floatValue);
    }
}
