/*
 * Ties the quick-add bottom sheet to an animation. The add-to-cart button is disabled while the
 * animation runs; at its end the button is re-enabled, the loading view hidden and the sheet
 * dismissed.
 */
package app.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.belrito.base.fragment.QuickAddToCartBottomSheetFragment;

public class QuickAddAnimatorListener extends AnimatorListenerAdapter {
    public final QuickAddToCartBottomSheetFragment fragment;

    public QuickAddAnimatorListener(QuickAddToCartBottomSheetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // Disabling blocks repeated taps for the length of the animation.
        fragment.addToCartButton.setEnabled(false);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        try {
            fragment.addToCartButton.setEnabled(true);
            fragment.loadingView.setVisibility(View.GONE);
            // Dismissing comes last, after the button and loading view are reset.
            fragment.dismiss();
        } catch (Exception e) {
        }
    }
}
