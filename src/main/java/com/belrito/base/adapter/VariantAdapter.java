/*
 * Shows the variant types of selector.product as rows, each holding a horizontal list of value
 * chips. Every bind of a type row creates a new VariantItemAdapter. That adapter gets the type's
 * index and values from the shared CommonVariant selector, and reads selectedValues and
 * isAvailable from it when drawing chips. A chip tap calls selectOption on the selector and then
 * redraws only the chips of that type.
 */
package com.belrito.base.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.R;
import com.belrito.base.CommonVariant;
import com.belrito.base.view.BelritoTextView;

import java.util.List;

import analytics.ShopUtils;
import model.VariantType;

/**
 * The list variant selector: one row per variant type, its name over its values
 * ({@link VariantItemAdapter}).
 */
public class VariantAdapter extends RecyclerView.Adapter<VariantAdapter.TypeHolder> {
    public final CommonVariant selector;

    public VariantAdapter(CommonVariant selector) {
        this.selector = selector;
    }

    @NonNull
    @Override
    public TypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TypeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_variant_type_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TypeHolder holder, int position) {
        // Row positions follow the order of product.getVariantTypes(), the same list getItemCount
        // counts.
        VariantType type = selector.product.getVariantTypes().get(position);
        holder.nameTv.setText(type.getName());
        // A new layout manager and a new adapter are set on every bind, so a recycled row never
        // keeps the values of the type it showed before.
        holder.valuesRv.setLayoutManager(new LinearLayoutManager(selector.context, LinearLayoutManager.HORIZONTAL, false));
        holder.valuesRv.setAdapter(new VariantItemAdapter(selector, type));
    }

    @Override
    public int getItemCount() {
        return selector.product.getVariantTypes().size();
    }

    static class TypeHolder extends RecyclerView.ViewHolder {
        final BelritoTextView nameTv;
        final RecyclerView valuesRv;

        TypeHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.variantTypeTv);
            valuesRv = itemView.findViewById(R.id.variantInfoRv);
        }
    }

    /**
     * The values of one variant type as chips: the chosen one in the theme colour, unavailable
     * ones dimmed; a tap chooses (or clears) the value.
     */
    public static class VariantItemAdapter extends RecyclerView.Adapter<VariantItemAdapter.ValueHolder> {
        public final CommonVariant selector;
        public final int typeIndex;
        public final List<String> values;

        public VariantItemAdapter(CommonVariant selector, VariantType type) {
            this.selector = selector;
            // The index comes from the selector and keys both selectedValues and isAvailable for
            // this type.
            this.typeIndex = selector.indexOf(type);
            this.values = selector.getValues(typeIndex);
        }

        @NonNull
        @Override
        public ValueHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ValueHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_variant_value, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ValueHolder holder, int position) {
            String value = values.get(position);
            // When selectedValues gives null for this type, no chip counts as chosen, since
            // equals(null) is false.
            boolean chosen = value.equals(selector.selectedValues.get(typeIndex));
            holder.valueTv.setText(value);
            holder.valueTv.setTextColor(chosen ? Color.WHITE : selector.context.getResources().getColor(R.color.color_26));
            holder.valueTv.setBackgroundColor(chosen ? ShopUtils.getPrimaryColor() : Color.TRANSPARENT);
            // Unavailable values are only dimmed to 40% opacity and stay clickable.
            holder.valueTv.setAlpha(selector.isAvailable(typeIndex, value) ? 1f : 0.4f);
            holder.itemView.setOnClickListener(v -> {
                selector.selectOption(typeIndex, value);
                // Redraws only this adapter's chips; the rows of other types are not notified
                // here.
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return values.size();
        }

        static class ValueHolder extends RecyclerView.ViewHolder {
            final BelritoTextView valueTv;

            ValueHolder(View itemView) {
                super(itemView);
                valueTv = itemView.findViewById(R.id.variantValueTv);
            }
        }
    }
}
