package app.callbacks;

import android.view.View;

/**
 * {@link View.OnClickListener} that performs no action when invoked.
 */
public final class NoOpClickListener implements View.OnClickListener {
    /**
     * Has no state, so one shared instance can serve every view.
     */
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public void onClick(View view) {
        // Intentionally empty – used as a safe no-op placeholder.
    }
}
