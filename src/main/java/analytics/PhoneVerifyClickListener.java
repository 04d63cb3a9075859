/*
 * On click, logs a PHONE quick action for the request id and number. It then hands the dialog to
 * DialogUtils.dismissAndCreateHandler and posts a PermissionRunnable with the host, the number and
 * argument 4 to run 500 ms later.
 */
package analytics;

import android.view.View;

import app.callbacks.DialogUtils;
import app.task.PermissionRunnable;

import java.util.Objects;

public final class PhoneVerifyClickListener implements View.OnClickListener {
    public final DialogHelper host;
    public final Integer requestId;
    public final String phone;

    @Override
    public final void onClick(View view) {
        DialogHelper dialogHelper = host;
        Integer requestId = this.requestId;
        String phone = this.phone;

        // A null host fails here, before any event is tracked.
        Objects.requireNonNull(dialogHelper);
        EventTracker.getInstance().trackQuickAction(requestId, "PHONE", phone);
        DialogUtils.dismissAndCreateHandler(dialogHelper.dialogBuilder.dialog).postDelayed(new PermissionRunnable(dialogHelper, phone, 4), 500);
    }

    public PhoneVerifyClickListener(DialogHelper dialogHelper, Integer requestId, String phone) {
        this.host = dialogHelper;
        this.requestId = requestId;
        this.phone = phone;
    }
}
