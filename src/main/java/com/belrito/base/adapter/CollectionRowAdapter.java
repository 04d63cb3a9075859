/*
 * Base class shared by the collection lists and grids. Subclasses call show with the full list of
 * loaded pages; show replaces items and redraws every row. Each row shows the collection's name,
 * or its title when the name is null, and its image. A holder's tap opens the collection's
 * products through ShopUtils.navigate. items is the adapter's own list, so later changes to the
 * caller's list don't reach the screen until the next show.
 */
package com.belrito.base.adapter;

import android.content.Context;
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
import model.CategoryModel;

/**
 * The rows the "all collections" screens share: each collection's image and name; a tap opens
 * the collection's products on the category screen. {@link #isLastPage} stops the paging.
 */
public abstract class CollectionRowAdapter extends RecyclerView.Adapter<CollectionRowAdapter.CollectionHolder> {
    public final Context context;
    public final List<CategoryModel> items = new ArrayList<>();
    public boolean isLastPage;

    protected CollectionRowAdapter(Context context) {
        this.context = context;
    }

    /** Shows {@code collections} (every page loaded so far); the last page stops the paging. */
    protected void show(List<CategoryModel> collections, boolean lastPage) {
        // Clearing before copying means the same pages are never added twice: pages of 20 and then
        // 40 collections show 40 rows, not 60. A null list leaves the list empty.
        items.clear();
        if (collections != null) {
            items.addAll(collections);
        }
        // The subclasses in this package pass the negation of their fragment's hasNextPage, so
        // this flag turns true once no further page exists.
        isLastPage = lastPage;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CollectionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CollectionHolder(this, LayoutInflater.from(context).inflate(R.layout.item_collection, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CollectionHolder holder, int position) {
        CategoryModel collection = items.get(position);
        // The name wins whenever it is non-null, even when it is empty; the title is shown only
        // when the name is null.
        holder.titleTv.setText(collection.getName() != null ? collection.getName() : collection.getTitle());
        if (collection.getImage() != null && !TextUtils.isEmpty(collection.getImage().getUrl())) {
            Glide.with(context).load(collection.getImage().getUrl()).into(holder.imageView);
        } else {
            // Without an image object or with an empty URL, the no-product icon stands in for the
            // picture.
            holder.imageView.setImageResource(R.drawable.no_product_icon);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** One collection; a tap opens its products. */
    public static class CollectionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final CollectionRowAdapter adapter;
        public final ImageView imageView;
        public final BelritoTextView titleTv;

        public CollectionHolder(CollectionRowAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            imageView = itemView.findViewById(R.id.collectionIv);
            titleTv = itemView.findViewById(R.id.collectionTitleTv);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A tap can arrive while the holder is unbound or being removed; NO_POSITION then
            // makes the tap do nothing instead of reading items at -1.
            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            CategoryModel collection = adapter.items.get(position);
            // Opens the list with layout "TYPE1" and source "ALL_COLLECTION". It passes the raw
            // name even when that is null, unlike the row title, which falls back to the title.
            ShopUtils.navigate(adapter.context, "TYPE1", collection.getName(), collection.getId(), null, null, "ALL_COLLECTION");
        }
    }
}
