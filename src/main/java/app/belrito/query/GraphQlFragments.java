package app.belrito.query;

import android.database.Cursor;
import android.net.Uri;

import app.callbacks.TrackerProvider;
import app.extractor.ExtractorFactory;

import com.google.android.exoplayer2.extractor.Extractor;

import java.util.HashSet;
import java.util.Map;

import app.shopify.ApiModels;

/**
 * These instances hold no state and behave identically. FRAGMENT_1 serves as the cursor function
 * for the events existence check.
 */
public final class GraphQlFragments implements EventStore.Function, ExtractorFactory, com.google.crypto.tink.internal.n_2.a_2, ApiModels.CustomerQueryDefinition {

    public static final GraphQlFragments FRAGMENT_1 = new GraphQlFragments();
    public static final GraphQlFragments FRAGMENT_2 = new GraphQlFragments();
    public static final GraphQlFragments FRAGMENT_3 = new GraphQlFragments();
    public static final GraphQlFragments FRAGMENT_4 = new GraphQlFragments();
    public static final GraphQlFragments FRAGMENT_5 = new GraphQlFragments();

    public final Extractor[] createExtractors() {
        // A new extractor is created per call, so no parser state carries over between streams.
        return new Extractor[]{new com.google.android.exoplayer2.extractor.ts.r_2()};
    }

    /**
     * This writes inline fragments for the two discount application types. Each one selects a
     * value through inline fragments on the pricing value types.
     */
    public final void writeDiscountFragment(ApiModels.NodeQuery nodeQuery) {
        nodeQuery.startInlineFragment("DiscountCodeApplication");
        StringBuilder nodeBuilder = nodeQuery.builder;
        androidx.constraintlayout.core.state.p_2.a(nodeBuilder, "applicable", ',', "targetType", ',');
        androidx.constraintlayout.core.state.p_2.a(nodeBuilder, "targetSelection", ',', "allocationMethod", ',');
        nodeQuery.builder.append("value");
        StringBuilder valueBuilder = nodeQuery.builder;
        valueBuilder.append('{');
        ApiModels.PricingValueQuery valueQuery = new ApiModels.PricingValueQuery(valueBuilder);
        valueQuery.startInlineFragment("PricingPercentageValue");
        valueBuilder.append("percentage");
        valueBuilder.append('}');
        valueQuery.startInlineFragment("MoneyV2");
        androidx.constraintlayout.core.state.p_2.a(valueBuilder, "currencyCode", ',', "amount", '}');
        valueBuilder.append('}');
        nodeQuery.builder.append('}');
        nodeQuery.startInlineFragment("AutomaticDiscountApplication");
        StringBuilder automaticBuilder = nodeQuery.builder;
        androidx.constraintlayout.core.state.p_2.a(automaticBuilder, "title", ',', "targetType", ',');
        androidx.constraintlayout.core.state.p_2.a(automaticBuilder, "targetSelection", ',', "allocationMethod", ',');
        automaticBuilder.append("value");
        automaticBuilder.append('{');
        ApiModels.PricingValueQuery automaticValueQuery = new ApiModels.PricingValueQuery(automaticBuilder);
        // Here MoneyV2 comes before PricingPercentageValue, the reverse of the code variant above.
        // Fragment order does not change which fields are selected.
        automaticValueQuery.startInlineFragment("MoneyV2");
        androidx.constraintlayout.core.state.p_2.a(automaticBuilder, "amount", ',', "currencyCode", '}');
        TrackerProvider.appendPart(automaticValueQuery, "PricingPercentageValue", automaticBuilder, "percentage", '}');
        automaticBuilder.append('}');
        nodeQuery.builder.append('}');
    }

    @Override
    public final Extractor[] createExtractors(Uri uri, Map map) {
        return createExtractors();
    }

    @Override
    public final Object apply(Object o) {
        // Returns true when the cursor has at least one row. Paired with a LIMIT 1 query, this
        // acts as an existence test.
        return Boolean.valueOf(((Cursor) o).moveToNext());
    }

    @Override
    public final void writeAddressesFragment(ApiModels.CustomerQuery customerQuery) {
        // The default address is requested without an id, while each node in the address list
        // calls addId.
        customerQuery.startField("defaultAddress");
        StringBuilder sb = customerQuery.builder;
        sb.append('{');
        ApiModels.AddressQuery addressQuery = new ApiModels.AddressQuery(sb);
        androidx.constraintlayout.core.state.j_2.a(addressQuery, "formattedArea", "company", "address1", "countryCodeV2");
        androidx.constraintlayout.core.state.k_2.a(addressQuery, "address2", "city", "province", "country");
        androidx.constraintlayout.core.state.k_2.a(addressQuery, "zip", "firstName", "lastName", "name");
        addressQuery.startField("phone");
        customerQuery.builder.append('}');
        customerQuery.startField("addresses");
        StringBuilder sb2 = customerQuery.builder;
        // Argument list: (first:250)
        HashSet hashSet = new HashSet();
        // The list is capped at 250 addresses; any beyond that are not requested. The count is
        // constant, so the duplicate check never fires.
        Integer num = 250;
        boolean z = true;
        if (num != null) {
            if (!hashSet.add("first")) {
                throw new RuntimeException("Already specified argument first");
            }
            androidx.constraintlayout.core.state.l_2.a(sb2, '(', "first", ':');
            customerQuery.builder.append(num);
            z = false;
        }
        if (!z) {
            sb2.append(')');
        }
        customerQuery.builder.append('{');
        StringBuilder sb3 = customerQuery.builder;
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
        androidx.constraintlayout.core.state.k_2.a(addressQuery2, "address2", "city", "province", "country");
        androidx.constraintlayout.core.state.k_2.a(addressQuery2, "zip", "firstName", "lastName", "name");
        addressQuery2.startField("phone");
        sb3.append('}');
        sb3.append('}');
        customerQuery.builder.append('}');
    }
}
