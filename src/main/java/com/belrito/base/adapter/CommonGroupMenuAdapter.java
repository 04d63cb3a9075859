package com.belrito.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.callbacks.ClickHandler2;
import app.callbacks.ToolbarClickListener2;
import com.belrito.R;
import com.belrito.base.activity.ThemeBaseActivity;
import model.CustomMenu;

/**
 * The account group of the drawer menu: one row per menu entry (a tap opens it as a login entry
 * through ClickHandler2, which sets its type to "login") and, last, the language / currency row
 * (ToolbarClickListener2 kind 4 opens the chooser for result 900).
 */
public class CommonGroupMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SETTINGS = 1;

    public final ThemeBaseActivity activity;
    public final List items;

    public CommonGroupMenuAdapter(ThemeBaseActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        return position < items.size() ? TYPE_ITEM : TYPE_SETTINGS;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(activity).inflate(R.layout.item_group_menu, parent, false);
        return viewType == TYPE_ITEM ? new LoginHolder(row) : new RecyclerView.ViewHolder(row) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView title = holder.itemView.findViewById(R.id.menuTitleText);
        if (holder instanceof LoginHolder) {
            ((LoginHolder) holder).itemIndex = position;
            title.setText(((CustomMenu) items.get(position)).title);
            holder.itemView.setOnClickListener(new ClickHandler2(this, holder, 1));
        } else {
            title.setText(R.string.menu_language_and_currency);
            holder.itemView.setOnClickListener(new ToolbarClickListener2(this, 4));
        }
    }

    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    /** A menu entry row; {@code itemIndex} is its place in {@code items}. */
    public static class LoginHolder extends RecyclerView.ViewHolder {
        public int itemIndex;

        LoginHolder(View view) {
            super(view);
        }
    }
}
