package app.dispatch;

import android.view.View;

import analytics.DialogHelper;
import com.belrito.R;
import com.belrito.base.activity.CommonForgotPasswordActivity;
import com.belrito.base.activity.CommonReviewListActivity;
import com.belrito.base.adapter.OrderShopifyAdapter;
import com.belrito.base.fragment.CommonEditProfileFragment;

/**
 * A UI step that a background answer posts, chosen by kind. Kind 3: a page request of the review
 * list ended (the list stops showing its wait). Kind 2: the reset mail of CommonForgotPasswordActivity
 * was sent and its thank-you closed (the screen closes). Kind 4: a reorder of OrderShopifyAdapter
 * filled the basket (its loading overlay goes). Kind 5: CommonEditProfileFragment's update was
 * saved (the wait ends and a success dialog says so).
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
            case 2:
                ((CommonForgotPasswordActivity) target).finish();
                break;
            case 4:
                ((OrderShopifyAdapter) target).loadingView.setVisibility(View.GONE);
                break;
            case 5: {
                CommonEditProfileFragment fragment = (CommonEditProfileFragment) target;
                fragment.progressLayout.setVisibility(View.GONE);
                new DialogHelper(fragment.getContext()).showSuccessDialog(
                        fragment.getString(R.string.profile_update_alert_message_success), null, null);
                break;
            }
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
