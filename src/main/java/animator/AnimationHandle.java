package animator;

import android.animation.Animator;

/**
 * A view animation that {@link viewanimation.ViewAnimator} started: it tells its listeners when
 * it starts, ends or is cancelled, and can be cancelled itself.
 */
public final class AnimationHandle {

    /** Told of the animation's start, end and cancellation. */
    public interface Listener {
        void onAnimationStart(AnimationHandle animation);

        void onAnimationEnd(AnimationHandle animation);

        void onAnimationCancel(AnimationHandle animation);
    }

    private final Animator animator;

    public AnimationHandle(Animator animator) {
        this.animator = animator;
    }

    public void cancel() {
        animator.cancel();
    }
}
