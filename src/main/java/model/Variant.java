/*
 * Holds one stored product variant for Realm: its stock, SKU, first option, title, price and
 * currency, id, quantity limits, sale availability and selected option values. Each field is read
 * and written through a plain accessor. getPriceValue gives a read of the price that tolerates a
 * missing value, and id gives a second way to read variantId.
 */
package model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.VariantRealmInterface;

/** Variant: a stored entity; VariantRealmInterface lists its stored properties. */
public class Variant extends RealmObject implements VariantRealmInterface {

    /**
     * These numbers are boxed, so null means the store never received a value, and a caller that
     * unboxes one must check for null first.
     */
    private Integer inventory;
    private String sku;
    private String option1;
    private String title;
    private Double price;
    private String currencyCode;
    private String variantId;
    private Integer quantityLimit;

    public Integer getInventory() {
        return inventory;
    }

    public void setInventory(Integer value) {
        this.inventory = value;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String value) {
        this.sku = value;
    }

    public String getOption1() {
        return option1;
    }

    public void setOption1(String value) {
        this.option1 = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double value) {
        this.price = value;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String value) {
        this.currencyCode = value;
    }

    public String getVariantId() {
        return variantId;
    }

    public void setVariantId(String value) {
        this.variantId = value;
    }

    public Integer getQuantityLimit() {
        return quantityLimit;
    }

    public void setQuantityLimit(Integer value) {
        this.quantityLimit = value;
    }

    /**
     * This is a primitive, so a variant whose flag was never set reads as not available for sale.
     */
    private boolean availableForSale;

    public boolean isAvailableForSale() {
        return availableForSale;
    }

    public void setAvailableForSale(boolean value) {
        this.availableForSale = value;
    }

    /** The price, or 0 when there is none. */
    public Double getPriceValue() {
        // This avoids unboxing a missing price: a null price gives 0.0, while a stored 12.5 comes
        // back as 12.5.
        return price == null ? 0.0 : price;
    }

    private Integer quantityAvailable;

    public Integer getQuantityAvailable() {
        return quantityAvailable;
    }

    public void setQuantityAvailable(Integer quantityAvailable) {
        this.quantityAvailable = quantityAvailable;
    }

    /**
     * This stays null until a list is set through the setter, so a caller must check for null
     * before iterating it.
     */
    private RealmList<OptionValue> selectedOptions;

    public RealmList<OptionValue> getSelectedOptions() {
        return selectedOptions;
    }

    public void setSelectedOptions(RealmList<OptionValue> selectedOptions) {
        this.selectedOptions = selectedOptions;
    }

    /** The variant's id, as the detail screen reads it. */
    public String id() {
        // This returns the same field as getVariantId, so the two reads always agree.
        return variantId;
    }
}
