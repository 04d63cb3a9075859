/*
 * Gson type token that captures ArrayList<Item> so item lists can be deserialized.
 */
package analytics;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import items.Item;

public class ItemListTypeToken extends TypeToken<ArrayList<Item>> {
}
