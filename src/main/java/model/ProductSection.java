package model;

/**
 * A showcase section that lists a collection's products: the showcase row it fills (key), how many
 * products it shows (limit), and the collection query (id, pageSize, sort).
 */
public class ProductSection {

    public ProductItem3 key;
    public Integer limit;
    public String id;
    public Integer pageSize;
    public ItemResult sort;
}
