package com.belrito.base.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

/**
 * The app's text view: it shows its text in the store's font, which the screens set with
 * {@link #setFont(Context, int)}, and can space its letters.
 */
public class BelritoTextView extends AppCompatTextView {

    public BelritoTextView(Context context) {
        super(context);
    }

    public BelritoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BelritoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the text in the font resource {@code fontResId}; the current font stays when the
     * id is 0 or the font cannot be loaded.
     */
    public void setFont(Context context, int fontResId) {
        setFont(this, context, fontResId);
    }

    /** The address suggestions' name for {@link #setFont(Context, int)}. */
    public void setCustomFont(Context context, int fontResId) {
        setFont(context, fontResId);
    }

    /** The list screens' name for {@link #setFont(Context, int)}. */
    public void applyTypeface(Context context, int fontResId) {
        setFont(context, fontResId);
    }

    /** The product detail screen's name for {@link #setFont(Context, int)}. */
    public void applyFont(Context context, int fontResId) {
        setFont(context, fontResId);
    }

    /** Shows {@code view}'s text in the font resource {@code fontResId} (the app's other text views). */
    static void setFont(TextView view, Context context, int fontResId) {
        if (fontResId == 0) {
            return;
        }
        try {
            Typeface typeface = ResourcesCompat.getFont(context != null ? context : view.getContext(), fontResId);
            if (typeface != null) {
                view.setTypeface(typeface);
            }
        } catch (RuntimeException e) {
            // Resources.NotFoundException: the font is not bundled; the default font stays.
        }
    }

    /** Letter spacing in ems (0.125 = an eighth of the text size). */
    public void setSpacing(float spacing) {
        setLetterSpacing(spacing);
    }
}
