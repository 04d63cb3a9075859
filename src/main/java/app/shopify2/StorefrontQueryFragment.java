/*
 * Appends Storefront GraphQL text for one handle through the builders passed in. Method b adds a
 * section built by ShippingCallbacks.buildArticlesQuery and closes it with a brace. Method i
 * writes a product selection with an optional handle argument and the fields from
 * ProductFieldsQuery.
 */
package app.shopify2;

import java.util.HashSet;

import app.listeners.ShippingCallbacks;

public final class StorefrontQueryFragment implements ea.o_2.a8_2, ea.o_2.ha_2 {
    public final String handle;

    public StorefrontQueryFragment(String str) {
        this.handle = str;
    }

    @Override
    public void b(ea.o_2.z7_2 builder) {
        ShippingCallbacks callbacks = new ShippingCallbacks(this.handle);
        builder.c("Blog");
        callbacks.buildArticlesQuery(new ea.o_2.u_2(builder.a));
        builder.a.append('}');
    }

    @Override
    public void i(ea.o_2.ga_2 builder) {
        ProductFieldsQuery productFieldsQuery = new ProductFieldsQuery();
        builder.b("product");
        StringBuilder stringBuilder = builder.a;
        // firstArgument stays true when handle is null, so no argument list is opened or closed
        // and the braces follow the selection name directly.
        boolean firstArgument = true;
        // A fresh set per call records argument names so that each is written at most once.
        HashSet hashSet = new HashSet();
        if (this.handle != null) {
            if (!hashSet.add("handle")) {
                throw new RuntimeException("Already specified argument handle");
            }
            androidx.constraintlayout.core.state.l_2.a(stringBuilder, '(', "handle", ':');
            ha.g_2.a(builder.a, this.handle);
            firstArgument = false;
        }
        if (!firstArgument) {
            stringBuilder.append(')');
        }
        // The braces around the product fields are appended on both paths.
        builder.a.append('{');
        productFieldsQuery.appendFields(new ea.o_2.q9_2(builder.a));
        builder.a.append('}');
    }
}
