package model;

import io.realm.CollectionRealmInterface;
import io.realm.RealmList;
import io.realm.RealmObject;

/** Collection: a stored entity; CollectionRealmInterface lists its stored properties. */
public class Collection extends RealmObject implements CollectionRealmInterface {

    /** The Storefront id of the collection. */
    private String id;
    private RealmList<Product> products;
    private Image image;
    private int count;
    private String handle;
    private String title;

    public RealmList<Product> getProducts() {
        return products;
    }

    public void setProducts(RealmList<Product> value) {
        this.products = value;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image value) {
        this.image = value;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int value) {
        this.count = value;
    }

    public String getHandle() {
        return handle;
    }

    public void setHandle(String value) {
        this.handle = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public String getId() {
        return id;
    }

    /** The Storefront id, under the name the collection search links read it by. */
    public String getShopifyId() {
        return getId();
    }

    public void setId(String value) {
        this.id = value;
    }
}
