package events;

import model.Variant;

/** A variant was picked in the variant selector (CommonVariant); the product screen follows it. */
public class VariantSelectEvent {
    public Variant variant;

    public VariantSelectEvent(Variant variant) {
        this.variant = variant;
    }
}
