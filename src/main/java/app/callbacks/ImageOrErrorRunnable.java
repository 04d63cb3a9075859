/*
 * Kind 0 puts a bitmap into a TouchImageView. Any other kind shows a warning dialog on a shipping
 * fragment, using the first payload string or a generic error text.
 */
package app.callbacks;

import android.graphics.Bitmap;

import com.belrito.base.fragment.CommonShippingFragment;
import com.belrito.base.view.TouchImageView;

import analytics.DialogHelper;
import com.belrito.R;

// collapses two unrelated single-use Runnables into one kind-tagged adapter
public final class ImageOrErrorRunnable implements Runnable {
    public final int kind;
    public final Object host;
    public final Object payload;

    public ImageOrErrorRunnable(Object host, Object payload, int kind) {
        this.kind = kind;
        this.host = host;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((TouchImageView) host).setImageBitmap((Bitmap) payload);
                break;
            default: {
                CommonShippingFragment frag = (CommonShippingFragment) host;
                Object[] errorArgs = (Object[]) payload;
                // A null or empty array selects the generic message. The dialog's action is an
                // ErrorDialogRunnable of kind 2 bound to this fragment.
                new DialogHelper(frag.getContext()).showWarningDialog((errorArgs == null || errorArgs.length <= 0) ? frag.getString(R.string.ann_error_has_occured) : (String) errorArgs[0], frag.getString(R.string.button_title_ok).toUpperCase(), new ErrorDialogRunnable(frag, 2), false);
                break;
            }
        }
    }
}
