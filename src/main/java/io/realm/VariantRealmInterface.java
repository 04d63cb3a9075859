/*
 * Declares five matching getter and setter pairs; price is a boxed Double and inventory a boxed
 * Integer, so both can be null.
 */
package io.realm;

public interface VariantRealmInterface {

    Integer getInventory();

    void setSku(String value);

    void setOption1(String value);

    void setPrice(Double value);

    String getSku();

    String getOption1();

    String getTitle();

    Double getPrice();

    void setInventory(Integer value);

    void setTitle(String value);

}
