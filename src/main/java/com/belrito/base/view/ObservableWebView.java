package com.belrito.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that reports its scrolling, so a page screen can hide or show its navigation bar
 * (CommonPageFragment) or log the footer page's scroll (CommonFooterDetailFragment).
 */
public class ObservableWebView extends WebView {

    /** Told every scroll change of the page. */
    public interface OnScrollListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }

    /** The showcase page's name for {@link OnScrollListener}; it is set with setOnScrollListener. */
    public interface OnScrollChangedCallback extends OnScrollListener {
    }

    /** Told every scroll change of the page, under the page fragment's name. */
    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private OnScrollListener onScrollListener;
    private OnScrollChangedListener onScrollChangedListener;

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.onScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(l, t, oldl, oldt);
        }
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
