package analytics;

import java.util.ArrayList;

import items.Item;

/**
 * Subclassing fixes ArrayList<Item> in the generic superclass, where it stays readable at runtime.
 */
public class ItemListTypeToken extends b7.a_2<ArrayList<Item>> {
}
