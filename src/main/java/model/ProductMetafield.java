package model;

import io.realm.RealmObject;

/**
 * One metafield of a stored product ({@code namespace.key} = value), as the product query asks for
 * those the theme's product tabs name: a metafield tab reads its page id from here.
 */
public class ProductMetafield extends RealmObject {

    private String namespace;
    private String key;
    private String value;

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
