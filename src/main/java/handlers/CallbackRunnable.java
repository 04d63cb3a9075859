package handlers;

import analytics.DialogHelper;

/**
 * The step that follows a dialog's action once it may go on, chosen by kind. Kind 4: the phone
 * dialog's call (PermissionRunnable kind 4 hands it to ShopUtils.callPhoneOrRequestPermission as
 * the step after the call permission): the helper's dialog, if it still shows, closes.
 */
public final class CallbackRunnable implements Runnable {
    private final Object target;
    private final int kind;

    public CallbackRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4: {
                DialogHelper helper = (DialogHelper) target;
                if (helper.dialogBuilder != null && helper.dialogBuilder.dialog != null
                        && helper.dialogBuilder.dialog.isShowing()) {
                    helper.dialogBuilder.dialog.dismiss();
                }
                break;
            }
            default:
                throw new IllegalArgumentException("CallbackRunnable kind " + kind);
        }
    }
}
