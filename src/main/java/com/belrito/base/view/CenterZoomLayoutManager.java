package com.belrito.base.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal LinearLayoutManager that shows the item in the middle at full size and shrinks the
 * others by their distance from the middle (down to {@link #MIN_SCALE}), for the carousel.
 */
public class CenterZoomLayoutManager extends LinearLayoutManager {

    /** Scale of an item one half width or more away from the middle. */
    public static final float MIN_SCALE = 0.85f;

    public CenterZoomLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        scaleChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scaleChildren();
        return scrolled;
    }

    private void scaleChildren() {
        float middle = getWidth() / 2f;
        float reach = Math.max(1f, getWidth() / 2f);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childMiddle = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            float distance = Math.min(reach, Math.abs(middle - childMiddle));
            float scale = 1f - (1f - MIN_SCALE) * distance / reach;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
