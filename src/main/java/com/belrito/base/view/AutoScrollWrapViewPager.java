package com.belrito.base.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;

/**
 * A {@link WrapViewPager} that moves to the next page every {@link #interval} milliseconds while
 * {@link #isAutoScroll} is set, and wraps from the last page to the first.
 */
public class AutoScrollWrapViewPager extends WrapViewPager {

    /** Milliseconds between two automatic page changes. */
    public long interval = 1500;
    public boolean isAutoScroll;
    /** Message 0 moves to the next page and plans the next move. */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0 && isAutoScroll) {
                scrollOnce();
                sendEmptyMessageDelayed(0, interval);
            }
        }
    };

    public AutoScrollWrapViewPager(Context context) {
        super(context);
    }

    public AutoScrollWrapViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    /** Starts moving to the next page every {@link #interval} milliseconds. */
    public void startAutoScroll() {
        isAutoScroll = true;
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, interval);
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeMessages(0);
    }

    /** Moves one page on; after the last page comes the first. */
    public void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        setCurrentItem(next >= adapter.getCount() ? 0 : next, true);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeMessages(0);
        super.onDetachedFromWindow();
    }
}
