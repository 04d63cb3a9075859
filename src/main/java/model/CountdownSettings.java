package model;

/**
 * The countdown banner of a collection's product list: the collection, when it ends, its text
 * colour and whether the banner hides when it has run out.
 */
public class CountdownSettings {
    public String categoryId;
    public String endDate;
    public Boolean hideWhenFinished;
    public String textColor;
}
