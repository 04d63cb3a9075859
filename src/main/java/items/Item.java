package items;

/**
 * A list item, as an element of the item lists that Gson reads through
 * {@code analytics.ItemListTypeToken}. No code reads a field of it yet, so it declares none.
 */
public class Item {
}
