package app.task;

import android.util.Log;

import com.belrito.base.fragment.CommonShippingFragment;

import java.util.Objects;

import camera.Camera;
import camera.CameraRunnable;
import camera.PreviewCallback;
import components.Provider;
import components.State;
import inject.Item;
import res.DrawableIds;
import res.StringIds;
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
                com.google.android.exoplayer2.drm.b_2.a_2 dispatcher = (com.google.android.exoplayer2.drm.b_2.a_2) this.target;
                ((com.google.android.exoplayer2.drm.b_2) this.argument).K(dispatcher.a, dispatcher.b);
                return;
            case 1:
                Provider provider = (Provider) this.target;
                Item item = (Item) this.argument;
                if (provider.delegate != State.UNSET) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                BundleCreator bundleCreator;
                synchronized (provider) {
                    bundleCreator = provider.creator;
                    provider.creator = null;
                    provider.delegate = item;
                }
                Objects.requireNonNull(bundleCreator);
                return;
            case 2:
                Camera camera = (Camera) this.target;
                PreviewCallback previewCallback = (PreviewCallback) this.argument;
                if (!camera.open) {
                    Log.d("e", "Camera is closed, not requesting preview");
                    return;
                }
                camera.handler.post(new CameraRunnable(camera, previewCallback, 0));
                return;
            default:
                CommonShippingFragment commonShippingFragment = (CommonShippingFragment) this.target;
                Object[] results = (Object[]) this.argument;
                int defaultValue = CommonShippingFragment.DEFAULT_VALUE;
                DialogHelper dialogHelper = new DialogHelper(commonShippingFragment.getHostContext());
                int iconRes = DrawableIds.warning_icon;
                String title = commonShippingFragment.getString(StringIds.alert_title_warning).toUpperCase();
                if (results == null || results.length <= 0) {
                    message = commonShippingFragment.getString(StringIds.ann_error_has_occured);
                } else {
                    message = (String) results[0];
                }
                dialogHelper.showDialog(iconRes, title, message, commonShippingFragment.getString(StringIds.button_title_ok).toUpperCase(), new androidx.core.widget.b_2(commonShippingFragment, 3), false);
                return;
        }
    }
}
