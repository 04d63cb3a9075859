package analytics;

import android.view.ViewGroup;

import model.ProductItem;

/**
 * Sizes the frame that holds a product's image in the showcase rows. The frame keeps the image and
 * the badges drawn over it (the sold-out label) together.
 */
public final class ProductImageLoader {

    private ProductImageLoader() {
    }

    /** Gives the image frame {@code width} pixels. */
    public static void resize(ViewGroup frame, int width) {
        ViewGroup.LayoutParams params = frame.getLayoutParams();
        if (params != null) {
            params.width = width;
            frame.setLayoutParams(params);
        }
    }

    /** Prepares a product's image frame. */
    public static final class Helper {

        private Helper() {
        }

        /**
         * Marks {@code frame} as showing {@code product}; with {@code scaleBadges} the views over
         * the image (its badges) take {@code scale} of their size, so that smaller cells keep
         * readable proportions.
         */
        public static void load(ProductItem product, ViewGroup frame, boolean scaleBadges, float scale) {
            if (frame == null || product == null) {
                return;
            }
            frame.setContentDescription(product.getName());
            if (scaleBadges && scale > 0f) {
                for (int i = 1; i < frame.getChildCount(); i++) {
                    frame.getChildAt(i).setScaleX(scale);
                    frame.getChildAt(i).setScaleY(scale);
                }
            }
        }
    }
}
