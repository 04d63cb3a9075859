package com.belrito.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.R;

import java.util.List;

import analytics.ShowcaseBinder;
import model.ProductItem3;

/**
 * The rows of a showcase page: each row gets the layout of its type and is filled by one
 * {@link ShowcaseBinder}, which also tells this adapter to redraw when a countdown ends.
 */
public class ShowcaseAdapter extends RecyclerView.Adapter<ShowcaseAdapter.RowHolder> {

    public final List<ProductItem3> items;
    public final ShowcaseBinder binder;
    /** Whether rows (and row items) whose products are not in the store are hidden. */
    public final boolean hideUnavailable;

    public ShowcaseAdapter(FragmentActivity activity, RecyclerView recyclerView, List<ProductItem3> items,
                           String showcaseId, String origin, boolean hideUnavailable) {
        this.items = items;
        this.hideUnavailable = hideUnavailable;
        this.binder = new ShowcaseBinder(activity, recyclerView, items, showcaseId, origin);
        this.binder.recyclerView = recyclerView;
        this.binder.showcaseAdapter = this;
    }

    /** The row layout for a showcase type; unknown types get an empty row. */
    public static int layoutFor(String type) {
        if (type == null) {
            return R.layout.showcase_row_separator;
        }
        switch (type) {
            case "SLIDER":
                return R.layout.showcase_row_slider;
            case "SHOWCASE_BANNER":
            case "SHOWCASE_DISCOUNT":
            case "SHOWCASE_LOYALTY":
                return R.layout.showcase_row_banner;
            case "SHOWCASE_BANNER_WITH_INDICATOR":
                return R.layout.showcase_row_banner_indicator;
            case "HORIZONTAL_SCROLL":
            case "GRID":
            case "CIRCLE":
            case "SHOWCASE_RECENTLY_VIEW":
            case "SHOWCASE_CAROUSEL":
                return R.layout.showcase_row_list;
            case "TITLE":
                return R.layout.showcase_row_title;
            case "SHOWCASE_COUNTDOWNTIMER":
                return R.layout.showcase_row_countdown;
            case "SEARCH_BAR":
                return R.layout.showcase_row_search;
            case "SHOWCASE_VIDEO":
                return R.layout.showcase_row_video;
            default:
                return R.layout.showcase_row_separator;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return layoutFor(items.get(position).getType());
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        ProductItem3 row = items.get(position);
        if (row.getType() != null) {
            binder.bindShowcase(row, holder.content, hideUnavailable);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** A row; {@link #content} is the part the binder fills (the whole row unless it has an inner one). */
    public static class RowHolder extends RecyclerView.ViewHolder {

        public final ViewGroup content;

        public RowHolder(View itemView) {
            super(itemView);
            View inner = itemView.findViewById(R.id.showcaseContent);
            content = (ViewGroup) (inner != null ? inner : itemView);
        }
    }
}
