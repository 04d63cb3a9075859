package app.listeners;

import android.view.View;

/**
 * Holds no state, so the single shared INSTANCE serves every view.
 */
public final class EmptyClickListener implements View.OnClickListener {
    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

    @Override
    public void onClick(View v) {
        // Consumes the click without any action.
    }
}
