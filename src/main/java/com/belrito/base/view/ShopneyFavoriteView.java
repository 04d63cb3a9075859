package com.belrito.base.view;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

/**
 * The heart on the product detail toolbar: a Lottie animation whose activated state is "favourite".
 * A favourite shows the animation's last frame, any other state its first; a change plays it.
 */
public class ShopneyFavoriteView extends LottieAnimationView {

    public ShopneyFavoriteView(Context context) {
        super(context);
    }

    public ShopneyFavoriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows {@code favorite} at once, without playing the animation. */
    public void setFavorite(Boolean favorite) {
        setActivated(Boolean.TRUE.equals(favorite));
        setProgress(isActivated() ? 1f : 0f);
    }

    /** Follows the activated state: plays towards the filled heart, or back to the empty one. */
    public void refresh() {
        if (isActivated()) {
            setSpeed(1f);
        } else {
            setSpeed(-1f);
        }
        if (getComposition() != null) {
            playAnimation();
        } else {
            setProgress(isActivated() ? 1f : 0f);
        }
    }
}
