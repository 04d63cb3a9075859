package app.dispatch;

import com.belrito.base.activity.CommonReviewListActivity;

/**
 * A UI step that a background answer posts, chosen by kind. Kind 3: a page request of the review
 * list ended (the list stops showing its wait).
 */
public final class TaskRunnable implements Runnable {
    private final Object target;
    private final int kind;

    public TaskRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3: {
                CommonReviewListActivity activity = (CommonReviewListActivity) target;
                activity.loading = false;
                activity.loadingView.setVisibility(android.view.View.GONE);
                break;
            }
            default:
                throw new IllegalArgumentException("TaskRunnable kind " + kind);
        }
    }
}
