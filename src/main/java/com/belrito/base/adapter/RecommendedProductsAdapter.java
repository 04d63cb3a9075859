/*
 * Shows a list of Product objects as rows with image, title and price, and each
 * RecommendedProductHolder keeps a reference to this adapter. Binding only fills the views. The
 * holder itself is the click listener, set once in its constructor. On a tap it shows a progress
 * dialog built from the adapter's context, then runs ProductOpenRunnable straight away on the
 * calling thread, handing it the holder, the dialog and true.
 */
package com.belrito.base.adapter;

import android.app.AlertDialog;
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

import analytics.ShopUtils;
import app.listener.ProductOpenRunnable;
import model.Product;

/**
 * The horizontal product strips of the product detail screen (recommended and recently viewed):
 * image, title and price; a tap opens that product's detail screen.
 */
public class RecommendedProductsAdapter extends RecyclerView.Adapter<RecommendedProductsAdapter.RecommendedProductHolder> {
    public final Context context;
    public final ArrayList<Product> products;

    public RecommendedProductsAdapter(Context context, ArrayList<Product> products) {
        this.context = context;
        this.products = products;
    }

    @NonNull
    @Override
    public RecommendedProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recommended_product, parent, false);
        return new RecommendedProductHolder(this, view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendedProductHolder holder, int position) {
        Product product = products.get(position);
        holder.titleTv.setText(product.getTitle());
        holder.priceTv.setText(product.getPriceText());
        // A null or empty image URL shows the no_product_icon drawable instead of calling Glide.
        if (!TextUtils.isEmpty(product.getImageUrl())) {
            Glide.with(context).load(product.getImageUrl()).into(holder.imageView);
        } else {
            holder.imageView.setImageResource(R.drawable.no_product_icon);
        }
    }

    @Override
    public int getItemCount() {
        // products is read without a null check, so it has to be non-null when the adapter is
        // built.
        return products.size();
    }

    /** One product of the strip; a tap shows the wait dialog and opens the product. */
    public static class RecommendedProductHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final RecommendedProductsAdapter adapter;
        public final ImageView imageView;
        public final BelritoTextView titleTv;
        public final BelritoTextView priceTv;

        public RecommendedProductHolder(RecommendedProductsAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            imageView = itemView.findViewById(R.id.productImage);
            titleTv = itemView.findViewById(R.id.productTitle);
            priceTv = itemView.findViewById(R.id.productPrice);
            // The holder handles its own clicks, so onBindViewHolder sets no listener.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The strip's products are stored already (the recommendation query saves them), so
            // the detail screen opens at once.
            AlertDialog dialog = ShopUtils.createProgressDialog(adapter.context);
            dialog.show();
            // run() is called directly rather than posted, so it executes on the click's thread
            // while the dialog is already showing.
            new ProductOpenRunnable(this, dialog, true).run();
        }
    }
}
