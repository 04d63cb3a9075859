/*
 * Closes a loading dialog and, when openDetail is true, opens the product detail activity for the
 * recommended product at the holder's current adapter position.
 */
package app.listener;

import android.app.AlertDialog;
import android.content.Intent;

import analytics.ShopUtils;

import com.belrito.base.adapter.RecommendedProductsAdapter;

/**
 * Listener be open product runnable
 */
public final class ProductOpenRunnable implements Runnable{
    /**
     * Adapter holder
     */
    private final RecommendedProductsAdapter.RecommendedProductHolder holder;
    /**
     * Loading dialog
     */
    private final AlertDialog dialog;
    /**
     * Whether to open the product detail after closing the dialog
     */
    private final boolean openDetail;

    /**
     * Constructor
     */
    public ProductOpenRunnable(RecommendedProductsAdapter.RecommendedProductHolder holder, AlertDialog dialog, boolean openDetail) {
        this.holder = holder;
        this.dialog = dialog;
        this.openDetail = openDetail;
    }

    @Override
    public void run() {
        // The dialog is dismissed in both cases, so a false flag only closes it.
        dialog.dismiss();
        if (openDetail) {
            Intent intent = new Intent(holder.adapter.context, ShopUtils.getActivityClass("productDetail", true));
            // getAdapterPosition is read when the runnable runs, so the product comes from the
            // holder's current position. RecyclerView's NO_POSITION of -1 would make this get
            // throw.
            intent.putExtra("productIdList", new String[]{holder.adapter.products.get(holder.getAdapterPosition()).getProductId()});
            // The same product id is sent twice, once on its own and once as the only entry of
            // productIdList.
            intent.putExtra("productId", holder.adapter.products.get(holder.getAdapterPosition()).getProductId());
            holder.adapter.context.startActivity(intent);
        }
    }
}
