/*
 * Lowers the quantity text of a Theme3 product detail screen by one on each tap.
 */
package theme3listeners;

import android.app.Activity;
import android.view.View;

import com.belrito.theme3.activity.Theme3ProductDetailActivity;

/** Takes one from the quantity to add to the basket, never below one. */
public class MinusClickListener implements View.OnClickListener {
    private final Activity activity;

    public MinusClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Theme3ProductDetailActivity screen = (Theme3ProductDetailActivity) activity;
        int amount = Integer.parseInt(screen.amountTv.getText().toString());
        // At 1 a tap changes nothing, so the quantity never reaches 0; for example, 3 becomes 2
        // and 1 stays 1.
        if (amount > 1) {
            screen.amountTv.setText(String.valueOf(amount - 1));
        }
    }
}
