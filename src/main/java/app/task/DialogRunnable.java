/*
 * Carries out one of four deferred actions chosen by kind, casting the target and argument to that
 * kind's types. The actions are reporting removed DRM keys, filling a one-shot provider, asking
 * the camera for a preview frame, and showing a shipping error dialog.
 */
package app.task;

import android.util.Log;

import com.belrito.base.fragment.CommonShippingFragment;

import java.util.Objects;

import com.journeyapps.barcodescanner.camera.CameraInstance;
import com.journeyapps.barcodescanner.camera.PreviewCallback;
import components.Provider;
import components.State;
import com.belrito.R;
import app.support.BundleCreator;
import analytics.DialogHelper;

public final class DialogRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DialogRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        String message;
        switch (this.kind) {
            case 0:
                // The listener receives the dispatcher's window index and media period id, which
                // tell it which media the removed keys belong to.
                com.google.android.exoplayer2.drm.DrmSessionEventListener.EventDispatcher dispatcher = (com.google.android.exoplayer2.drm.DrmSessionEventListener.EventDispatcher) this.target;
                ((com.google.android.exoplayer2.drm.DrmSessionEventListener) this.argument).onDrmKeysRemoved(dispatcher.windowIndex, dispatcher.mediaPeriodId);
                return;
            case 1:
                Provider provider = (Provider) this.target;
                com.google.firebase.inject.Provider item = (com.google.firebase.inject.Provider) this.argument;
                // A provider can be filled only once. A second call finds the delegate already set
                // and throws before anything changes.
                if (provider.delegate != State.UNSET) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                BundleCreator bundleCreator;
                // The swap runs under the provider's lock, so the creator is taken and the
                // delegate set together. The creator taken must be non-null, or requireNonNull
                // throws.
                synchronized (provider) {
                    bundleCreator = provider.creator;
                    provider.creator = null;
                    provider.delegate = item;
                }
                Objects.requireNonNull(bundleCreator);
                return;
            case 2:
                // The scanner's camera asks for the next preview frame (it logs and skips the
                // request while the camera is closed).
                ((CameraInstance) this.target).requestPreview((PreviewCallback) this.argument);
                return;
            default:
                CommonShippingFragment commonShippingFragment = (CommonShippingFragment) this.target;
                Object[] results = (Object[]) this.argument;
                int defaultValue = CommonShippingFragment.DEFAULT_VALUE;
                DialogHelper dialogHelper = new DialogHelper(commonShippingFragment.getHostContext());
                int iconRes = R.drawable.warning_icon;
                // The title, like the button text below, is upper-cased before it is shown;
                // pressing OK runs TaskRunnable of kind 3 on the fragment.
                String title = commonShippingFragment.getString(R.string.alert_title_warning).toUpperCase();
                // The message is the first result when there is one; a null or empty array shows a
                // generic error text instead. For results {"Address invalid"}, the dialog shows
                // that string.
                if (results == null || results.length <= 0) {
                    message = commonShippingFragment.getString(R.string.ann_error_has_occured);
                } else {
                    message = (String) results[0];
                }
                dialogHelper.showDialog(iconRes, title, message, commonShippingFragment.getString(R.string.button_title_ok).toUpperCase(), new app.tasks.TaskRunnable(commonShippingFragment, 3), false);
                return;
        }
    }
}
