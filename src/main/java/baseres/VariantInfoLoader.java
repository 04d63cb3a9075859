package baseres;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.CommonVariant;
import com.belrito.base.adapter.VariantAdapter;

import model.VariantType;

/**
 * Fills one row of the block variant selector with the values of its type and adds the row to
 * the selector (posted by the product detail screen once per variant type).
 */
public class VariantInfoLoader implements Runnable {
    private final RecyclerView valuesRv;
    private final CommonVariant selector;
    private final VariantType type;
    private final LinearLayout typesLayout;
    private final LinearLayout typeLayout;

    public VariantInfoLoader(RecyclerView valuesRv, CommonVariant selector, VariantType type, LinearLayout typesLayout, LinearLayout typeLayout) {
        this.valuesRv = valuesRv;
        this.selector = selector;
        this.type = type;
        this.typesLayout = typesLayout;
        this.typeLayout = typeLayout;
    }

    @Override
    public void run() {
        valuesRv.setAdapter(new VariantAdapter.VariantItemAdapter(selector, type));
        typesLayout.addView(typeLayout);
    }
}
