package app.resources;

import android.content.Context;

import com.belrito.base.view.BelritoTextView;

import analytics.ShopUtils;
import model.FontType;
import model.FontWeight;

/** Sets the store's font in a given weight on a text view. */
public final class TextStyler {

    private TextStyler() {
    }

    /**
     * Gives {@code textView} the store's font in {@code weight}; {@code fontContext} resolves the
     * font resource, {@code context} loads it. A null view is left alone.
     */
    public static void apply(FontType weight, Context context, BelritoTextView textView, Context fontContext) {
        if (textView != null) {
            textView.setFont(context, ShopUtils.getFontResourceId(fontContext, weight.toString()));
        }
    }

    /** {@link #apply} for the basket list, which names the weight with {@link FontWeight}. */
    public static void apply(FontWeight weight, Context context, BelritoTextView textView, Context fontContext) {
        apply(FontType.valueOf(weight.name()), context, textView, fontContext);
    }

    /** The list screens' name for {@link #apply}. */
    public static void styleTextView(FontType weight, Context context, BelritoTextView textView, Context fontContext) {
        apply(weight, context, textView, fontContext);
    }
}
