/*
 * Opens the portrait capture screen for one showcase item. On click it stores the item's scan
 * target in the static CommonShowcaseFragment.scanTarget, then launches CaptureActivityPortrait
 * through the static scanLauncher. The target is set before the launch, and because the field is
 * shared, a click on another item overwrites it.
 */
package analytics;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.belrito.base.activity.CaptureActivityPortrait;
import com.belrito.base.fragment.CommonShowcaseFragment;

import model.ProductItem3;

public final class ScanClickListener implements View.OnClickListener {

    public final ViewGroup container;

    public final ProductItem3 item;

    public ScanClickListener(ViewGroup container, ProductItem3 item) {
        this.container = container;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        ViewGroup container = this.container;
        ProductItem3 item = this.item;
        Context context = container.getContext();
        CommonShowcaseFragment.scanTarget = item.getScanTarget();
        Intent intent = new Intent(context, CaptureActivityPortrait.class);
        CommonShowcaseFragment.scanLauncher.launch(intent);
    }
}
