package com.belrito.base.model.klaviyo;

/**
 * One line of a Google Analytics ecommerce event (add_to_cart, purchase, view_item_list) before it
 * becomes the item bundle that Firebase Analytics takes.
 */
public class FirebaseItem {
    public String id;
    public String name;
    public String category;
    public int quantity;
    public double price;
}
