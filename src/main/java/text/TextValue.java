package text;

/**
 * A value that {@code MessageUtils.joinToBuilder} writes between two strings; the builder takes its
 * text from {@link Object#toString()}. Nothing else in the app names this type.
 */
public interface TextValue {
}
