package com.belrito.base.view;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

import analytics.RefreshListener;
import analytics.ShopUtils;

/**
 * Counts down to an end date and shows the time left: type 1 (showcase) as "DD : HH : MM : SS",
 * type 2 (category header) as "DDd HHh MMm SSs". When the time is up it hides itself if asked to,
 * and tells its listener.
 */
public class ShopneyCountdownTimer extends AppCompatTextView {

    private int type = 1;
    private boolean hideWhenFinished;
    private RefreshListener listener;
    private CountDownTimer timer;

    public ShopneyCountdownTimer(Context context) {
        super(context);
    }

    public ShopneyCountdownTimer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setHideWhenFinished(Boolean hideWhenFinished) {
        this.hideWhenFinished = hideWhenFinished != null && hideWhenFinished;
    }

    /** Sets the text colour from a colour string such as "#FF0000"; an empty one is ignored. */
    public void setTextColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            setTextColor(Color.parseColor(color));
        }
    }

    public void setCountdownTimerListener(RefreshListener listener) {
        this.listener = listener;
    }

    /** The list screens' name for {@link #startCountdown}. */
    public void start(String endDate) {
        startCountdown(endDate);
    }

    /** Starts counting down to {@code endDate}; an end already past finishes at once. */
    public void startCountdown(String endDate) {
        if (timer != null) {
            timer.cancel();
        }
        long left = ShopUtils.getTimeDifference(endDate);
        if (left <= 0L) {
            showTime(0L);
            finish();
            return;
        }
        showTime(left);
        timer = new CountDownTimer(left, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                showTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                showTime(0L);
                finish();
            }
        };
        timer.start();
    }

    private void showTime(long millis) {
        long seconds = millis / 1000L;
        long days = seconds / 86400L;
        long hours = seconds / 3600L % 24L;
        long minutes = seconds / 60L % 60L;
        long secs = seconds % 60L;
        String format = type == 2 ? "%02dd %02dh %02dm %02ds" : "%02d : %02d : %02d : %02d";
        setText(String.format(Locale.US, format, days, hours, minutes, secs));
    }

    private void finish() {
        if (hideWhenFinished) {
            setVisibility(View.GONE);
        }
        if (listener != null) {
            listener.refresh();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDetachedFromWindow();
    }
}
