/*
 * Runs one of three click actions chosen by type, with target cast to the matching object. Type 0
 * votes a review helpful, 1 sends a null selection to the shipping listener, and any other value
 * clears a filter list's selection.
 */
package app.listener;

import android.view.View;

import com.belrito.base.adapter.ReviewListAdapter;
import com.belrito.base.fragment.CommonShippingFragment;
import com.belrito.base.fragment.filters.FilterListTypeFragment;

/**
 * Listener be multi action click
 */
public final class MultiActionClickListener implements View.OnClickListener{
    /**
     * Type
     */
    private final int type;
    /**
     * Selected item
     */
    private final Object target;

    /**
     * Constructor
     */
    public MultiActionClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0 -> {
                // The vote uses the holder's adapter, its product id and the review at the
                // holder's position; true marks the vote as helpful.
                ReviewListAdapter.ReviewHolder holder = (ReviewListAdapter.ReviewHolder) target;
                ReviewListAdapter.voteReview(holder.adapter, holder.adapter.productId, holder.adapter.reviews.get(holder.reviewPosition), true);
                // Both vote buttons are disabled and dimmed at once, so this row cannot send
                // another vote.
                holder.helpfulButton.setEnabled(false);
                holder.helpfulButton.setAlpha(0.5f);
                holder.unhelpfulButton.setEnabled(false);
                holder.unhelpfulButton.setAlpha(0.5f);
            }
            // Passes null as the selection to the fragment's listener.
            case 1 -> ((CommonShippingFragment) target).listener.onSelected(null);
            default -> {
                FilterListTypeFragment fragment = (FilterListTypeFragment) target;
                // Clearing the set and then notifying the list's adapter redraws every filter
                // entry as unselected.
                fragment.selectedItems.clear();
                fragment.recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }
}
