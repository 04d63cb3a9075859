package com.belrito.base.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import com.belrito.R;

/**
 * Asks for a star rating of the app. A rating at or above the builder's threshold opens the app's
 * store page; every rating goes to the builder's listener.
 */
public class RatingDialog {

    private final Context context;
    private final Builder builder;
    public AlertDialog dialog;
    public RatingBar ratingBar;

    public RatingDialog(Context context, Builder builder) {
        this.context = context;
        this.builder = builder;
    }

    public void show() {
        ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1f);
        ratingBar.setProgressTintList(ColorStateList.valueOf(builder.primaryColor));
        ratingBar.setSecondaryProgressTintList(ColorStateList.valueOf(builder.accentColor));
        LinearLayout frame = new LinearLayout(context);
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        frame.setPadding(padding, padding, padding, padding);
        frame.addView(ratingBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.rating_dialog_title)
                .setView(frame)
                .setPositiveButton(R.string.button_title_ok, (d, which) -> onRated(ratingBar.getRating()))
                .setNegativeButton(R.string.button_title_cancel, null)
                .create();
        dialog.show();
    }

    /** What a rating leads to: the store page from the threshold up; the listener hears it either way. */
    void onRated(float rating) {
        boolean cleared = rating >= builder.threshold;
        if (cleared) {
            Uri page = Uri.parse("market://details?id=" + context.getPackageName());
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, page).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException e) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
        if (builder.listener != null) {
            builder.listener.onRatingSelected(rating, cleared);
        }
    }

    /** The dialog's settings: the stars from which the store page opens, its colours and listener. */
    public static class Builder {
        public final Context context;
        public int threshold = 4;
        public int primaryColor;
        public int accentColor;
        public Listener listener;

        public Builder(Context context) {
            this.context = context;
        }

        /** Hears the rating chosen; every method has a default, so callers override what they need. */
        public interface Listener {
            default void onRatingSelected(float rating, boolean thresholdCleared) {
            }
        }
    }
}
