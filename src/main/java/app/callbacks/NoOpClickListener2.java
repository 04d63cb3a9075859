/*
 * Singleton listener for views that need a click handler but must ignore taps; onClick only reads
 * a static flag.
 */
package app.callbacks;

import android.view.View;

import com.belrito.base.activity.CommonBasketActivity;

/**
 * Click listener that does nothing.
 */
public final class NoOpClickListener2 implements View.OnClickListener {
    public static final NoOpClickListener2 INSTANCE = new NoOpClickListener2();

    @Override
    public final void onClick(View view) {
        boolean z = CommonBasketActivity.isOpen;
    }
}
