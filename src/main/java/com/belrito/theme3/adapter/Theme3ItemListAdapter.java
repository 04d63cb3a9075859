/*
 * Binds a list of products to grid cells that show an image, a title and a price, and opens the
 * product detail screen when a cell is tapped. setItems swaps the list without redrawing, so its
 * caller triggers the refresh itself. addItems appends pages and clear empties the list, and both
 * of them redraw. Each holder keeps the item it was last bound to, so its tap handlers act on the
 * product shown in that cell.
 */
package com.belrito.theme3.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.R;
import com.belrito.base.view.BelritoTextView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import analytics.ShopUtils;
import app.callbacks.ItemClickListener;
import model.ProductItem;

/**
 * The product grid of theme 3's list screens (category, all products, search, favourites,
 * recently viewed): image, title, price; a tap opens the product, its quick-add button adds it to the
 * cart (ItemClickListener, ShopUtils.addToCartOrOpen).
 */
public class Theme3ItemListAdapter extends RecyclerView.Adapter<Theme3ItemListAdapter.ItemListHolder> {
    public final Context context;
    public ArrayList<ProductItem> items;
    /** The list source ("CATEGORY", "SEARCH", "FAVORITES", ...) the screen was opened with. */
    public final String sourceType;

    public Theme3ItemListAdapter(Context context, ArrayList<ProductItem> items, String sourceType) {
        this.context = context;
        // A null list is replaced by an empty one, so getItemCount, addItems and clear never meet
        // null.
        this.items = items != null ? items : new ArrayList<>();
        this.sourceType = sourceType;
    }

    public ArrayList<ProductItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<ProductItem> items) {
        this.items = items != null ? items : new ArrayList<>();
    }

    public void clear() {
        // The list is emptied in place, so anyone holding the instance from getItems sees it empty
        // too.
        items.clear();
        notifyDataSetChanged();
    }

    /** Appends a loaded page. */
    public void addItems(List<ProductItem> page) {
        if (page != null) {
            items.addAll(page);
        }
        // This redraws even when page is null.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemListHolder(this, LayoutInflater.from(context).inflate(R.layout.item_showcase_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemListHolder holder, int position) {
        ProductItem item = items.get(position);
        // Both tap handlers read this item, so it is set on every bind, including when a holder is
        // recycled.
        holder.item = item;
        holder.titleTv.setText(item.getTitle());
        // The sale price wins over the price. For example, price 20.0, sale 15.5 and "USD" give
        // "15.50 USD", and a null currency gives "15.50 ", which trim cuts to "15.50". A null
        // price shows empty text even when a sale price exists. Locale.US keeps the decimal point
        // a dot.
        holder.priceTv.setText(item.getPrice() == null ? "" : String.format(java.util.Locale.US, "%.2f %s",
                item.getSalePrice() != null ? item.getSalePrice() : item.getPrice(),
                item.getCurrency() == null ? "" : item.getCurrency()).trim());
        if (!TextUtils.isEmpty(item.getImageUrl())) {
            Glide.with(context).load(item.getImageUrl()).into(holder.imageView);
        } else {
            // A recycled cell would keep the previous product's image, so a cell without a URL
            // gets the placeholder instead.
            holder.imageView.setImageResource(R.drawable.no_product_icon);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * One product cell; a tap opens its detail screen, the quick-add button adds it to the cart
     * (one variant) or lets its variant be chosen.
     */
    public static class ItemListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final Theme3ItemListAdapter adapter;
        public final ImageView imageView;
        public final BelritoTextView titleTv;
        public final BelritoTextView priceTv;
        public ProductItem item;

        public ItemListHolder(Theme3ItemListAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            imageView = itemView.findViewById(R.id.item_img);
            titleTv = itemView.findViewById(R.id.itemTitleTv);
            priceTv = itemView.findViewById(R.id.priceTv);
            // The quick-add button reports to this holder through an ItemClickListener of kind 6,
            // apart from the cell tap below.
            itemView.findViewById(R.id.quickAddToCartTv).setOnClickListener(new ItemClickListener(this, 6));
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is -1 (RecyclerView.NO_POSITION) while the holder has no bound
            // position.
            adapter.context.startActivity(new Intent(adapter.context, ShopUtils.getActivityClass("productDetail", true))
                    .putExtra("productId", item.getId()).putExtra("position", getAdapterPosition()).putExtra("from", "itemList"));
        }
    }
}
