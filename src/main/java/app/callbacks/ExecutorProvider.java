package app.callbacks;

import android.widget.ImageView;

import com.google.firebase.concurrent.ExecutorsRegistrar;

import java.util.concurrent.ScheduledExecutorService;

import com.bumptech.glide.RequestManager;

/**
 * Stateless helpers of the showcase layout: spacing arithmetic and loading a drawable into an
 * image view. One INSTANCE serves all callers.
 */
public final class ExecutorProvider {
    public static final ExecutorProvider INSTANCE;

    static {
        INSTANCE = new ExecutorProvider();
    }

    /**
     * Integer division truncates. For example, count 3, size 100, total 350 and parts 2 give 25.
     * The result is negative when count*size exceeds total.
     */
    public static int distributeRemaining(final int count, final int size, final int total, final int parts) {
        return (total - count * size) / parts;
    }

    public static void loadInto(final int resId, final RequestManager loader, final ImageView view) {
        loader.load(resId).into(view);
    }

    /** The showcase rows' name for {@link #distributeRemaining}. */
    public static int computeRatio(final int count, final int size, final int total, final int parts) {
        return distributeRemaining(count, size, total, parts);
    }

    /** The showcase rows' name for {@link #loadInto}. */
    public static void loadImage(final int resId, final RequestManager loader, final ImageView view) {
        loadInto(resId, loader, view);
    }
}
