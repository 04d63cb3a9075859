package com.belrito.base.view;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belrito.R;

/**
 * "Rate this app": five stars. A rating at or above the builder's threshold opens the app's store
 * page; a lower one closes the dialog. "Not now" closes it too.
 */
public class RatingDialog extends Dialog {
    private final Builder builder;

    public RatingDialog(@NonNull Context context, Builder builder) {
        super(context);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rating);
        RatingBar stars = findViewById(R.id.ratingBar);
        stars.setProgressTintList(ColorStateList.valueOf(builder.accentColor));
        TextView later = findViewById(R.id.laterBtn);
        later.setTextColor(builder.primaryColor);
        later.setOnClickListener(v -> dismiss());
        stars.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            if (!fromUser) {
                return;
            }
            if (rating >= builder.threshold) {
                builder.listener.onThresholdPassed(this, rating);
                openStorePage();
            } else {
                builder.listener.onThresholdFailed(this, rating);
            }
            dismiss();
        });
    }

    private void openStorePage() {
        String app = getContext().getPackageName();
        try {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + app)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** The dialog's settings: the star threshold for the store page and its colours. */
    public static class Builder {
        public final Context context;
        public float threshold = 4;
        public int primaryColor;
        public int accentColor;
        public Listener listener = new Listener() { };

        public Builder(Context context) {
            this.context = context;
        }

        /** Hears the given rating; both steps do nothing unless overridden. */
        public interface Listener {
            default void onThresholdPassed(RatingDialog dialog, float rating) {
            }

            default void onThresholdFailed(RatingDialog dialog, float rating) {
            }
        }
    }
}
