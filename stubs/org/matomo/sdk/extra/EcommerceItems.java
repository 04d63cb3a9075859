/*
 * Stand-in for the Matomo Android SDK (org.matomo.sdk), which no reachable registry serves: only the
 * members the app calls.
 */
package org.matomo.sdk.extra;

import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONArray;
import org.matomo.sdk.tools.CurrencyFormatter;

/** The items of an order, by SKU; each is sent as [sku, name, category, price, quantity]. */
public class EcommerceItems {
    private final Map<String, JSONArray> items = new LinkedHashMap<>();

    public void addItem(Item item) {
        items.put(item.sku, item.toJson());
    }

    public String toJson() {
        JSONArray all = new JSONArray();
        for (JSONArray item : items.values()) all.put(item);
        return all.toString();
    }

    /** One line of an order; price is in cents. */
    public static class Item {
        private final String sku;
        private String name;
        private String category;
        private Integer price;
        private Integer quantity;

        public Item(String sku) { this.sku = sku; }
        public Item name(String name) { this.name = name; return this; }
        public Item category(String category) { this.category = category; return this; }
        public Item price(Integer price) { this.price = price; return this; }
        public Item quantity(Integer quantity) { this.quantity = quantity; return this; }

        JSONArray toJson() {
            JSONArray json = new JSONArray();
            json.put(sku);
            if (name != null) json.put(name);
            if (category != null) json.put(category);
            if (price != null) json.put(CurrencyFormatter.priceString(price));
            if (quantity != null) json.put(String.valueOf(quantity));
            return json;
        }
    }
}
