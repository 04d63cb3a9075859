package com.belrito.base.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.belrito.base.fragment.BaseFragment;

/**
 * The activity every screen of the app extends: a handler on the main thread for delayed steps
 * (dialog actions run 500 ms after the dialog closed), fragment swaps in the screen's container and
 * the hooks the shared dialogs call back.
 */
public class BelritoBaseActivity extends AppCompatActivity {

    /** replaceFragment option: the new fragment replaces the current one and goes on the back stack. */
    public static final short ADD_TO_BACK_STACK = 1;

    /** Request code some callers read from the base screen (the screen itself has no use for it). */
    public static int requestCode;

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /** This screen as the Context that dialogs, intents and helpers take. */
    public BelritoBaseActivity getActivityContext() {
        return this;
    }

    /** The screen's main-thread handler, for steps posted after a delay. */
    public Handler getHandler() {
        return handler;
    }

    /** {@link #getHandler()} under the name the chat's link handler uses. */
    public Handler getMainHandler() {
        return handler;
    }

    /**
     * Shows the screen again after app state it reads (language, currency, login) changed; the
     * base screen is recreated, screens that can redraw in place override this.
     */
    public void refreshUi() {
        recreate();
    }

    /** This screen, for helpers that start the next screen from it. */
    public BelritoBaseActivity currentActivity() {
        return this;
    }

    /**
     * Shows {@code fragment} in the view {@code containerId} of {@code activity}, under
     * {@code tag}; with option {@link #ADD_TO_BACK_STACK} back returns to the previous one.
     */
    public void replaceFragment(int containerId, BelritoBaseActivity activity, BaseFragment fragment, String tag,
                                Short option) {
        if (activity == null || fragment == null || activity.isFinishing()) {
            return;
        }
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, tag);
        if (option != null && option == ADD_TO_BACK_STACK) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * The customer's e-mail in the preferences changed (the back-in-stock dialog); screens that
     * show it override this.
     */
    public void onEmailChanged() {
    }
}
