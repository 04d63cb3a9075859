/*
 * Fills the arguments of a collection's products field. It writes a page size, an optional list of
 * filters, the cursor to start after, and the sort direction and key taken from an ItemResult.
 */
package app.shopify2;

import app.shopify.ApiModels;

import analytics.ShopUtils;

import model.ItemResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ProductFilterWriter implements ApiModels.CollectionFields.ProductsArgumentsDefinition {
    public final ArrayList filters;
    public final String cursor;
    public final ItemResult input;

    public final void define(ApiModels.CollectionFields.ProductsArguments args) {
        List newFilters = this.filters;
        String cursor = this.cursor;
        ItemResult input = this.input;
        // The page size is the count returned by ShopUtils.getCheckoutItemCount().
        args.first(ShopUtils.getCheckoutItemCount());
        // Null filters write no filters argument; an empty list still writes the argument with
        // empty brackets.
        if (newFilters != null) {
            args.addArgument("filters");
            args.builder.append('[');
            Iterator it = newFilters.iterator();
            String separator = "";
            while (it.hasNext()) {
                ApiModels.FilterInput it2 = (ApiModels.FilterInput) it.next();
                // The separator is empty before the first filter and a comma after it, so two
                // filters give [A,B] with no trailing comma.
                args.builder.append(separator);
                ApiModels.FilterInput var = it2;
                var.appendTo(args.builder);
                separator = ",";
            }
            args.builder.append(']');
        }
        args.after(cursor);
        // input must be non-null. Its sortKey must be an ApiModels.CollectionOrder.
        args.reverse(input.reverse);
        args.sortKey((ApiModels.CollectionOrder) input.sortKey);
    }

    public ProductFilterWriter(ArrayList filters, String cursor, ItemResult input) {
        this.filters = filters;
        this.cursor = cursor;
        this.input = input;
    }
}
