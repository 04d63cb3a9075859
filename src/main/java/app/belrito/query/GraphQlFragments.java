/*
 * Writes GraphQL selection text into caller-owned StringBuilders. One method emits the
 * discount-application fragments used inside a checkout's discountApplications node. The other
 * emits a customer's default address and the customer's address list. The class has no fields, so
 * the five static instances behave identically and serve only as handles. Each writer appends at
 * the builder's current position.
 */
package app.belrito.query;

import android.database.Cursor;
import android.net.Uri;

import app.callbacks.TrackerProvider;

import com.google.android.exoplayer2.extractor.Extractor;

import java.util.HashSet;
import java.util.Map;

import app.shopify.ApiModels;

public final class GraphQlFragments implements ApiModels.CustomerQueryDefinition {

    public static final GraphQlFragments FRAGMENT_1 = new GraphQlFragments();
    public static final GraphQlFragments FRAGMENT_2 = new GraphQlFragments();
    public static final GraphQlFragments FRAGMENT_3 = new GraphQlFragments();
    public static final GraphQlFragments FRAGMENT_4 = new GraphQlFragments();
    public static final GraphQlFragments FRAGMENT_5 = new GraphQlFragments();

    /**
     * Emits two inline fragments, one per discount kind. Each fragment selects the value union
     * through its own PricingValueQuery. The code-based kind selects applicable, while the
     * automatic kind selects title.
     */
    public final void writeDiscountFragment(ApiModels.NodeQuery nodeQuery) {
        nodeQuery.startInlineFragment("DiscountCodeApplication");
        StringBuilder nodeBuilder = nodeQuery.builder;
        nodeBuilder.append("applicable").append(',').append("targetType").append(',');
        nodeBuilder.append("targetSelection").append(',').append("allocationMethod").append(',');
        nodeQuery.builder.append("value");
        StringBuilder valueBuilder = nodeQuery.builder;
        // The value union holds both inline fragments inside one pair of braces. A closing brace
        // follows each fragment's fields, and the last append closes the union.
        valueBuilder.append('{');
        ApiModels.PricingValueQuery valueQuery = new ApiModels.PricingValueQuery(valueBuilder);
        valueQuery.startInlineFragment("PricingPercentageValue");
        valueBuilder.append("percentage");
        valueBuilder.append('}');
        valueQuery.startInlineFragment("MoneyV2");
        valueBuilder.append("currencyCode").append(',').append("amount").append('}');
        valueBuilder.append('}');
        // Closes the DiscountCodeApplication fragment body before the automatic fragment starts.
        nodeQuery.builder.append('}');
        nodeQuery.startInlineFragment("AutomaticDiscountApplication");
        StringBuilder automaticBuilder = nodeQuery.builder;
        automaticBuilder.append("title").append(',').append("targetType").append(',');
        automaticBuilder.append("targetSelection").append(',').append("allocationMethod").append(',');
        automaticBuilder.append("value");
        automaticBuilder.append('{');
        ApiModels.PricingValueQuery automaticValueQuery = new ApiModels.PricingValueQuery(automaticBuilder);
        automaticValueQuery.startInlineFragment("MoneyV2");
        automaticBuilder.append("amount").append(',').append("currencyCode").append('}');
        // The percentage branch is delegated to TrackerProvider.appendWithSeparator, which is
        // given the fragment name, the field and the closing brace. The code-based kind writes
        // these inline instead.
        TrackerProvider.appendWithSeparator(automaticValueQuery, "PricingPercentageValue", automaticBuilder, "percentage", '}');
        automaticBuilder.append('}');
        nodeQuery.builder.append('}');
    }

    /**
     * Reports, as a boxed Boolean, whether the cursor advanced. A caller can use it to test for a
     * next row without reading any column.
     */
    public final Object apply(Object o) {
        return Boolean.valueOf(((Cursor) o).moveToNext());
    }

    @Override
    public final void define(ApiModels.CustomerQuery customerQuery) {
        customerQuery.startField("defaultAddress");
        StringBuilder sb = customerQuery.builder;
        sb.append('{');
        ApiModels.AddressQuery addressQuery = new ApiModels.AddressQuery(sb);
        addressQuery.field("formattedArea").field("company").field("address1").field("countryCodeV2");
        addressQuery.field("address2").field("city").field("province").field("country");
        addressQuery.field("zip").field("firstName").field("lastName").field("name");
        addressQuery.startField("phone");
        customerQuery.builder.append('}');
        customerQuery.startField("addresses");
        StringBuilder sb2 = customerQuery.builder;
        // Argument list: (first:250)
        HashSet hashSet = new HashSet();
        Integer num = 250;
        boolean z = true;
        if (num != null) {
            if (!hashSet.add("first")) {
                throw new RuntimeException("Already specified argument first");
            }
            sb2.append('(').append("first").append(':');
            customerQuery.builder.append(num);
            z = false;
        }
        // z stays true only when no argument was written, so a closing parenthesis appears only
        // after an opening one.
        if (!z) {
            sb2.append(')');
        }
        customerQuery.builder.append('{');
        StringBuilder sb3 = customerQuery.builder;
        // The connection shape edges{node{...}} is written by hand. The two braces after the
        // fields close node and edges, and the last one closes addresses.
        sb3.append("edges");
        sb3.append('{');
        sb3.append("node");
        sb3.append('{');
        ApiModels.AddressQuery addressQuery2 = new ApiModels.AddressQuery(sb3);
        addressQuery2.addId();
        addressQuery2.startField("formattedArea");
        addressQuery2.startField("company");
        addressQuery2.startField("address1");
        addressQuery2.startField("countryCodeV2");
        addressQuery2.field("address2").field("city").field("province").field("country");
        addressQuery2.field("zip").field("firstName").field("lastName").field("name");
        addressQuery2.startField("phone");
        sb3.append('}');
        sb3.append('}');
        customerQuery.builder.append('}');
    }
}
