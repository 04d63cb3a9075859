/*
 * Declares accessors for a product RealmList, an Image and an int count, plus a title setter and a
 * handle getter.
 */
package io.realm;

import model.Image;
import model.Product;

public interface CollectionRealmInterface {

    RealmList<Product> getProducts();

    Image getImage();

    void setTitle(String value);

    int getCount();

    void setProducts(RealmList<Product> value);

    void setImage(Image value);

    String getHandle();

    void setCount(int value);

}
