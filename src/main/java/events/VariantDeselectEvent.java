package events;

/** The variant selector no longer names one variant (an option was cleared). */
public class VariantDeselectEvent {
}
