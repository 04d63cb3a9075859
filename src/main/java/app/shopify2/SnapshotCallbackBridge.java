/*
 * Hands each map snapshot bitmap to the holder, cast to dq.aa_2, through its method a; a holder of
 * another type fails when the snapshot arrives.
 */
package app.shopify2;

import android.graphics.Bitmap;

import com.google.android.gms.maps.GoogleMap;
import com.uxcam.internals.dq;

public final class SnapshotCallbackBridge implements GoogleMap.SnapshotReadyCallback {
   public final Object holder;

   public SnapshotCallbackBridge(Object holder) {
      this.holder = holder;
   }

   @Override
   public void onSnapshotReady(Bitmap bitmap) {
      ((dq.aa_2)this.holder).a(bitmap);
   }
}
