package translation;

/**
 * One text to translate. The collectors of {@code analytics.JsonParser} flatten a model (product,
 * collection, menu, showcase, fast action, blog, page, order or checkout line) into a list of these;
 * {@link #type} and {@link #key} say which model and which field the text came from, and the
 * indexes point back at it, so that the translation can be written to the same place.
 */
public class ProductUpdate {
    /** Position of the model in its list. */
    public int index;
    /** Index of the child inside the model (variant type, child menu, showcase item), when any. */
    public int childIndex;
    /** Index of the grandchild inside that child (variant info), when any. */
    public int subChildIndex;
    /** Which field: "keyName", "keyDesc", "keyVariantType", "keyVariantInfo", "children", ... */
    public String key;
    /** Which model: "product", "collection", "menu", "showcase", "fastAction", "blog", "page", ... */
    public String type;
    /** The source text. */
    public String value;
    /** The translation, once the service answered. */
    public String translatedValue;
}
