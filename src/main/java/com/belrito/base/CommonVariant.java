package com.belrito.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.R;
import com.belrito.base.adapter.VariantAdapter;
import com.belrito.base.view.BelritoTextView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import analytics.ShopUtils;
import events.VariantDeselectEvent;
import events.VariantSelectEvent;
import model.OptionValue;
import model.Product;
import model.Variant;
import model.VariantType;

/**
 * The variant selector of a product detail screen. It keeps one chosen value per variant type
 * (the i-th selected option of a variant belongs to the i-th variant type), finds the variant
 * that has all of them, shows its price and stock on the screen's text views and tells the screen
 * (VariantSelectEvent, or VariantDeselectEvent when no variant matches).
 */
public class CommonVariant {
    public final Context context;
    public final Product product;
    public BelritoTextView addToCartTv;
    public BelritoTextView salePriceTv;
    public BelritoTextView unitPriceTv;
    public BelritoTextView priceTv;
    public BelritoTextView variantQuantityTv;
    public ImageView variantQuantityIv;
    public BelritoTextView vendorTv;
    public boolean hasVariantIds;
    public View stockLayout;
    /** "type0" (the list of types) or "type1" (the block selector the screen builds). */
    public String selectorType = "type0";
    /** The chosen value of each variant type, by type position; null where none is chosen. */
    public final List<String> selectedValues = new ArrayList<>();
    public Variant selectedVariant;

    public CommonVariant(Context context, Product product) {
        this.context = context;
        this.product = product;
        int types = product.getVariantTypes() != null ? product.getVariantTypes().size() : 0;
        Variant first = firstAvailableVariant();
        for (int i = 0; i < types; i++) {
            selectedValues.add(first != null ? optionValue(first, i) : null);
        }
    }

    private Variant firstAvailableVariant() {
        for (Variant variant : product.getVariants()) {
            if (variant.isAvailableForSale()) {
                return variant;
            }
        }
        return product.getVariants().isEmpty() ? null : product.getVariants().get(0);
    }

    /** The value variant {@code variant} has for the type at {@code index}, or null. */
    public static String optionValue(Variant variant, int index) {
        List<OptionValue> options = variant.getSelectedOptions();
        return options != null && index < options.size() ? options.get(index).getValue() : null;
    }

    /** The distinct values of the type at {@code index}, in variant order. */
    public List<String> getValues(int index) {
        List<String> values = new ArrayList<>();
        for (Variant variant : product.getVariants()) {
            String value = optionValue(variant, index);
            if (value != null && !values.contains(value)) {
                values.add(value);
            }
        }
        return values;
    }

    /** The position of {@code type} among the product's variant types. */
    public int indexOf(VariantType type) {
        return product.getVariantTypes().indexOf(type);
    }

    /** Whether some available variant has {@code value} for the type at {@code index} together with the other choices. */
    public boolean isAvailable(int index, String value) {
        for (Variant variant : product.getVariants()) {
            if (variant.isAvailableForSale() && value.equals(optionValue(variant, index)) && matches(variant, index)) {
                return true;
            }
        }
        return false;
    }

    private boolean matches(Variant variant, int skip) {
        for (int i = 0; i < selectedValues.size(); i++) {
            String chosen = selectedValues.get(i);
            if (i != skip && chosen != null && !chosen.equals(optionValue(variant, i))) {
                return false;
            }
        }
        return true;
    }

    /** Chooses {@code value} for the type at {@code index}, or clears it when it was chosen. */
    public void selectOption(int index, String value) {
        selectedValues.set(index, value.equals(selectedValues.get(index)) ? null : value);
        refreshSelection();
    }

    /** Builds the list selector (one row per variant type) in {@code root} and shows the current choice. */
    public void createVariantLayout(ViewGroup root) {
        RecyclerView typesRv = new RecyclerView(context);
        typesRv.setLayoutManager(new LinearLayoutManager(context));
        typesRv.setAdapter(new VariantAdapter(this));
        root.addView(typesRv);
        refreshSelection();
    }

    /**
     * Finds the variant of the current choice and shows it: price (struck-through compare-at price
     * when the variant has a higher original one), stock line and the add-to-cart state.
     */
    public void refreshSelection() {
        selectedVariant = null;
        if (!selectedValues.contains(null)) {
            for (Variant variant : product.getVariants()) {
                if (matches(variant, -1)) {
                    selectedVariant = variant;
                    break;
                }
            }
        }
        if (selectedVariant == null) {
            EventBus.getDefault().post(new VariantDeselectEvent());
            return;
        }
        Variant variant = selectedVariant;
        if (salePriceTv != null && variant.getPrice() != null) {
            salePriceTv.setVisibility(View.VISIBLE);
            salePriceTv.setText(ShopUtils.formatCurrency(variant.getPrice(), variant.getCurrencyCode()));
        }
        boolean available = variant.isAvailableForSale();
        if (variantQuantityTv != null) {
            variantQuantityTv.setText(available
                    ? context.getString(R.string.product_detail_in_stock)
                    : context.getString(R.string.product_list_text_sold_out));
        }
        if (addToCartTv != null) {
            addToCartTv.setEnabled(available);
            addToCartTv.setAlpha(available ? 1f : 0.5f);
        }
        EventBus.getDefault().post(new VariantSelectEvent(variant));
    }
}
