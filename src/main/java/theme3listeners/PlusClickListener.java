package theme3listeners;

import android.app.Activity;
import android.view.View;

import com.belrito.theme3.activity.Theme3ProductDetailActivity;

import model.Variant;

/**
 * Adds one to the quantity to add to the basket, up to the chosen variant's purchase limit or
 * its available quantity when it has one.
 */
public class PlusClickListener implements View.OnClickListener {
    private final Activity activity;

    public PlusClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Theme3ProductDetailActivity screen = (Theme3ProductDetailActivity) activity;
        int amount = Integer.parseInt(screen.amountTv.getText().toString());
        Variant variant = screen.commonVariant != null ? screen.commonVariant.selectedVariant : null;
        if (variant != null) {
            if (variant.getQuantityLimit() != null && variant.getQuantityLimit() > 0 && amount >= variant.getQuantityLimit()) {
                return;
            }
            if (variant.getQuantityAvailable() != null && variant.getQuantityAvailable() > 0 && amount >= variant.getQuantityAvailable()) {
                return;
            }
        }
        screen.amountTv.setText(String.valueOf(amount + 1));
    }
}
