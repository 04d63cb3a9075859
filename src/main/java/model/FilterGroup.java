package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One filter of the filter screen as a whole (a price range, a vendor list, ...): its id and title
 * and the values it offers, each a {@link FilterItem} whose name and key say which filter a chosen
 * value belongs to.
 */
public class FilterGroup implements Serializable {
    public String id;
    public String label;
    public List<FilterItem> options = new ArrayList<>();
}
