package app.callbacks;

import android.view.View;

import com.belrito.base.activity.CommonSelectShippingActivity;

import com.belrito.R;

/**
 * Marks a tapped shipping rate row as selected and stores the rate at its position as the
 * activity's selectedShippingRate. OptionClickListener's kind 0 returns that field when
 * confirming. notifyDataSetChanged then rebinds every row so the others can redraw.
 */
public final class ShippingRateClickListener implements View.OnClickListener {
    public final CommonSelectShippingActivity.ShippingRateAdapter adapter;
    public final CommonSelectShippingActivity.ShippingRateAdapter.ShippingRateViewHolder holder;
    /**
     * The position is captured when the row is bound and must still index shippingRates when the
     * click arrives.
     */
    public final int position;

    public ShippingRateClickListener(CommonSelectShippingActivity.ShippingRateAdapter adapter, CommonSelectShippingActivity.ShippingRateAdapter.ShippingRateViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        CommonSelectShippingActivity.ShippingRateAdapter adapter = this.adapter;
        CommonSelectShippingActivity.ShippingRateAdapter.ShippingRateViewHolder holder = this.holder;
        int position = this.position;
        holder.selectedIcon.setImageDrawable(adapter.activity.getResources().getDrawable(R.drawable.selected));
        adapter.activity.selectedShippingRate = adapter.shippingRates.get(position);
        adapter.notifyDataSetChanged();
    }
}
