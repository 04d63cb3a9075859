/*
 * Builds and starts one property animation on a view from an AnimationType. Fades drive alpha
 * between 0 and 1, and slides drive translationY between the view's height and 0. playOn reads
 * duration and listeners at the moment it is called, so callers set them after with() and before
 * playOn(). Changes made to them afterwards do not affect an animation already running. Each
 * Animator callback is relayed to the listeners as the AnimationHandle that wraps the animator,
 * not as the raw Animator.
 */
package viewanimation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import animator.AnimationHandle;

/**
 * Plays one {@link AnimationType} on a view: {@code with(type)}, set {@link #duration} and
 * {@link #listeners}, then {@link #playOn(View)}. Slides move the view by its own height.
 */
public final class ViewAnimator {

    /** Default length of an animation, in milliseconds. */
    public static final long DEFAULT_DURATION = 1000;

    private final AnimationType type;
    public long duration = DEFAULT_DURATION;
    /**
     * Read only by playOn, which copies it, so adding or removing listeners later changes only
     * animations started later.
     */
    public final List<AnimationHandle.Listener> listeners = new ArrayList<>();

    private ViewAnimator(AnimationType type) {
        this.type = type;
    }

    public static ViewAnimator with(AnimationType type) {
        return new ViewAnimator(type);
    }

    /** Starts the animation on {@code view}; a null view plays nothing. */
    public AnimationHandle playOn(View view) {
        if (view == null) {
            return null;
        }
        // Read at call time; a view that has not been laid out yet reports 0, and then both slides
        // move it by 0 and only the timing plays.
        float height = view.getHeight();
        PropertyValuesHolder property;
        switch (type) {
            case FadeIn:
                property = PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f);
                break;
            case FadeOut:
                property = PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f);
                break;
            case SlideInUp:
                property = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, height, 0f);
                break;
            // The only remaining type is SlideOutDown, which moves from rest down by the height;
            // for example, a 200-pixel view ends at translationY 200.
            default:
                property = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f, height);
                break;
        }
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, property);
        animator.setDuration(duration);
        AnimationHandle handle = new AnimationHandle(animator);
        // The snapshot keeps the set of listeners told about this animation fixed, even if the
        // shared list is edited while it runs.
        List<AnimationHandle.Listener> told = new ArrayList<>(listeners);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                for (AnimationHandle.Listener listener : told) {
                    listener.onAnimationStart(handle);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                for (AnimationHandle.Listener listener : told) {
                    listener.onAnimationEnd(handle);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                for (AnimationHandle.Listener listener : told) {
                    listener.onAnimationCancel(handle);
                }
            }
        });
        // Started only after the adapter is attached, so onAnimationStart reaches the listeners.
        animator.start();
        return handle;
    }
}
