package app.tracking;

import model.Product;

/**
 * The Klaviyo properties of one product (the wishlist events of the product screen's favourite
 * button): the product's item payload, read from the stored product with the same id.
 */
public class ProductPayload extends ItemPayload {

    public ProductPayload(Product product) {
        super(product.getId(), "PRODUCT");
    }
}
