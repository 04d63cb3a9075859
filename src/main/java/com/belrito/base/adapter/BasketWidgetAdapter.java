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
import app.listener.BasketResultListener;
import app.listener.DispatchClickListener;
import model.ProductItem;

/**
 * The horizontal product strip of a basket widget row (favourites, recently viewed, featured
 * collection): image, title and price. A tap on the product opens its detail screen; the add
 * button puts it in the basket (or opens it when a variant must be chosen).
 */
public class BasketWidgetAdapter extends RecyclerView.Adapter<BasketWidgetAdapter.BasketWidgetHolder> {
    public final Context context;
    public final ArrayList<ProductItem> products;

    public BasketWidgetAdapter(Context context, ArrayList<ProductItem> products) {
        this.context = context;
        this.products = products;
    }

    @NonNull
    @Override
    public BasketWidgetHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_basket_widget, parent, false);
        return new BasketWidgetHolder(this, view);
    }

    @Override
    public void onBindViewHolder(@NonNull BasketWidgetHolder holder, int position) {
        ProductItem product = products.get(position);
        holder.product = product;
        holder.titleTv.setText(product.getTitle());
        holder.priceTv.setText(product.getPrice() != null ? ShopUtils.formatCurrency(product.getPrice(), product.getCurrency()) : "");
        if (!TextUtils.isEmpty(product.getImageUrl())) {
            Glide.with(context).load(product.getImageUrl()).into(holder.imageView);
        } else {
            Glide.with(context).clear(holder.imageView);
            holder.imageView.setImageResource(R.drawable.no_product_icon);
        }
        holder.addBtn.setOnClickListener(new DispatchClickListener(this, holder, 0));
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /** One product of the strip. */
    public static class BasketWidgetHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final BasketWidgetAdapter adapter;
        public final ImageView imageView;
        public final BelritoTextView titleTv;
        public final BelritoTextView priceTv;
        public final BelritoTextView addBtn;
        ProductItem product;

        public BasketWidgetHolder(BasketWidgetAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            imageView = itemView.findViewById(R.id.productImage);
            titleTv = itemView.findViewById(R.id.productTitle);
            priceTv = itemView.findViewById(R.id.productPrice);
            addBtn = itemView.findViewById(R.id.addToBasketBtn);
            itemView.setOnClickListener(this);
        }

        public ProductItem getProduct() {
            return product;
        }

        /**
         * The strip's products are stored already, so the wait dialog closes at once and the
         * detail screen opens.
         */
        @Override
        public void onClick(View v) {
            AlertDialog dialog = ShopUtils.createProgressDialog(adapter.context);
            dialog.show();
            new BasketResultListener(adapter, dialog, this).onResult(true);
        }
    }
}
