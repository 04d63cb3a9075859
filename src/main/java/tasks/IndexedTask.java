package tasks;

import android.view.View;

import app.listeners.CustomizeProductClickListener;

/**
 * A delayed UI step, chosen by kind. Kind 2: "customise" was tapped before a variant was chosen;
 * the quick-add sheet's variant selector shakes to show what is missing.
 */
public final class IndexedTask implements Runnable {
    private final Object target;
    private final int kind;

    public IndexedTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                View variants = ((CustomizeProductClickListener) target).fragment.rootView.findViewById(com.belrito.R.id.variantLayout);
                variants.animate().translationX(16f).setDuration(80).withEndAction(
                        () -> variants.animate().translationX(0f).setDuration(80).start()).start();
                break;
            }
            default:
                throw new IllegalArgumentException("IndexedTask kind " + kind);
        }
    }
}
