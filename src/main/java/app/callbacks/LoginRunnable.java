/*
 * Defers a login call: run() passes the two stored strings, in order, to the login activity's
 * login method.
 */
package app.callbacks;

import com.belrito.base.activity.CommonLoginActivity;

public final class LoginRunnable implements Runnable {
    public final CommonLoginActivity activity;
    /**
     * This becomes login's first argument, and secondArg becomes its second.
     */
    public final String firstArg;
    public final String secondArg;

    public LoginRunnable(CommonLoginActivity activity, String firstArg, String secondArg) {
        this.activity = activity;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final void run() {
        this.activity.login(this.firstArg, this.secondArg);
    }
}
