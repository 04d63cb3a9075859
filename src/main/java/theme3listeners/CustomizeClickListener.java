/*
 * Opens the customiser screen from a Theme3 product detail screen with both ids and the shown
 * quantity; its result returns to that activity under request code 700.
 */
package theme3listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belrito.base.activity.CustomizeProductDetailActivity;
import com.belrito.theme3.activity.Theme3ProductDetailActivity;

/** Opens the Zakeke customiser for the product (its numeric id) with the chosen quantity. */
public class CustomizeClickListener implements View.OnClickListener {
    private final Activity activity;
    private final String productId;

    public CustomizeClickListener(Activity activity, String productId) {
        this.activity = activity;
        this.productId = productId;
    }

    @Override
    public void onClick(View v) {
        Theme3ProductDetailActivity screen = (Theme3ProductDetailActivity) activity;
        Intent intent = new Intent(activity, CustomizeProductDetailActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("productGid", screen.productId);
        // The quantity text is parsed as an integer, so text that isn't a number throws
        // NumberFormatException here.
        intent.putExtra("quantity", Integer.parseInt(screen.amountTv.getText().toString()));
        activity.startActivityForResult(intent, 700);
    }
}
