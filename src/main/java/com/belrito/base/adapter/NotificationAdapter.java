package com.belrito.base.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.R;

import java.util.List;
import java.util.UUID;

import analytics.ShopUtils;
import app.callbacks.NotificationCallbackHandler;
import app.shopify2.AppInitializer;
import app.shopify2.NotificationReadCallback;
import com.shopify.graphql.support.ID;
import kotlin.jvm.internal.Ref;
import model.KeyValueItem;
import io.swagger.client.api.NotificationEndpointsApi;
import model.PushSettings;

/**
 * The notification list (CommonNotificationFragment): one row per push the back end kept for
 * this device, title, message and date. Tapping a row marks the notification read on the back end;
 * a notification about a product has an "add to cart" button.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    public final Activity activity;
    /** The loaded rows; later pages are appended by NotificationLoadTask. */
    public List<PushSettings> items;
    /** When set, a new page redraws the whole list instead of inserting the new rows. */
    public boolean refreshAll;

    public NotificationAdapter(Activity activity, List<PushSettings> items, boolean refreshAll) {
        this.activity = activity;
        this.items = items;
        this.refreshAll = refreshAll;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PushSettings item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.message.setText(item.getMessage());
        holder.date.setText(item.getDate());
        holder.itemView.setOnClickListener(v -> markRead(item));
        String productId = productOf(item);
        holder.addToCart.setVisibility(productId != null ? View.VISIBLE : View.GONE);
        holder.addToCart.setOnClickListener(v -> addToCart(productId));
    }

    /** The product a notification is about (its data's shopifyProductId), or null. */
    static String productOf(PushSettings item) {
        if (item.getData() == null) {
            return null;
        }
        for (KeyValueItem entry : item.getData()) {
            if ("shopifyProductId".equals(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                return ShopUtils.toGlobalId(entry.getValue());
            }
        }
        return null;
    }

    /**
     * Looks the product up in the store (the wait dialog shows meanwhile); NotificationCallbackHandler
     * then hands it to NotificationProductTask, which puts it into the basket.
     */
    void addToCart(String productId) {
        AlertDialog dialog = ShopUtils.createLoadingDialog(activity);
        dialog.show();
        Ref.ObjectRef<String> product = new Ref.ObjectRef<>();
        product.element = productId;
        AppInitializer.loadProductByHandle(new ID(productId), new NotificationCallbackHandler(dialog, this, product));
    }

    /** Marks the notification read on the back end; a failure is only logged. */
    void markRead(PushSettings item) {
        if (TextUtils.isEmpty(item.getId())) {
            return;
        }
        BelritoApplication app = BelritoApplication.instance;
        NotificationEndpointsApi api = new NotificationEndpointsApi(app.apiClient);
        app.apiClient.setAccessToken(app.accessToken);
        String requestId = UUID.randomUUID().toString();
        api.apiClient.defaultHeaderMap.put("x-shopney-request-id", requestId);
        try {
            api.d(item.getId(), new NotificationReadCallback(null, item.getId(), requestId));
        } catch (Exception e) {
            Log.e("NotificationAdapter", "Could not mark notification " + item.getId() + " read", e);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView message;
        final TextView date;
        final View addToCart;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.notificationTitle);
            message = view.findViewById(R.id.notificationMessage);
            date = view.findViewById(R.id.notificationDate);
            addToCart = view.findViewById(R.id.notificationAddToCart);
        }
    }
}
