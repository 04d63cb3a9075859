/*
 * Stores one showcase node in Realm: its name and description, its child nodes, the products and
 * variant data it carries, and word and translation text. Several fields have only getters here.
 */
package model;

import io.realm.RealmList;
import io.realm.RealmObject;

/** ShowcaseItem: stored app data, with the fields its callers use. */
public class ShowcaseItem extends RealmObject {

    /**
     * Children are of this same type, so items nest into a tree of any depth.
     */
    private RealmList<ShowcaseItem> children;
    private String description;
    private String name;
    private RealmList<ProductItem3> products;
    private String string;
    private RealmList<VariantType> variantTypes;
    private RealmList<CartItem> variants;
    /**
     * This field is private with only a setter, while word, translatedValue and type are public
     * and may be read or written directly.
     */
    private String originalWord;
    public String word;
    public String translatedValue;
    public String type;

    public RealmList<ShowcaseItem> getChildren() {
        return children;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public RealmList<ProductItem3> getProducts() {
        return products;
    }

    public String getString() {
        return string;
    }

    public RealmList<VariantType> getVariantTypes() {
        return variantTypes;
    }

    public RealmList<CartItem> getVariants() {
        return variants;
    }

    public void setOriginalWord(String originalWord) {
        this.originalWord = originalWord;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setName(String name) {
        this.name = name;
    }
}
