package app.ui;

import android.content.Context;

import com.belrito.base.view.BelritoTextView;

import app.resources.TextStyler;
import model.FontType;
import model.TextStyle;

/**
 * The showcase rows' name for {@link TextStyler}: gives a text view the store's font in a weight
 * named by {@link TextStyle}.
 */
public final class FontUtils {

    private FontUtils() {
    }

    /**
     * Gives {@code textView} the store's font in {@code style}; {@code fontContext} resolves the
     * font resource, {@code context} loads it. A null view is left alone.
     */
    public static void applyFont(TextStyle style, Context context, BelritoTextView textView, Context fontContext) {
        TextStyler.apply(FontType.valueOf(style.name()), context, textView, fontContext);
    }

    /** As {@link #applyFont(TextStyle, Context, BelritoTextView, Context)}, then spaces the letters by {@code letterSpacing} ems. */
    public static void applyFont(TextStyle style, Context context, BelritoTextView textView, Context fontContext, float letterSpacing) {
        applyFont(style, context, textView, fontContext);
        textView.setLetterSpacing(letterSpacing);
    }
}
