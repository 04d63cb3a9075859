package app.shopify2;

import app.shopify.o_2;
import ha.e_2;

/**
 * Writes customerAddressUpdate(customerAccessToken, id, address), returning the updated address
 * fields and customerUserErrors (code, field, message).
 */
public final class CustomerAddressUpdateMutation implements o_2.x7_2 {
    public final String accessToken;
    public final o_2.g6_2 address;
    public final o_2.j6_2 addressInput;

    public CustomerAddressUpdateMutation(final String accessToken, final o_2.g6_2 address,
                                         final o_2.j6_2 addressInput) {
        this.accessToken=accessToken;
        this.address=address;
        this.addressInput=addressInput;
    }

    @Override
    public final void c(final o_2.w7_2 mutation) {
        final String accessToken_ = accessToken;
        final o_2.g6_2 address_ = address;
        final o_2.j6_2 addressInput_ = addressInput;
        // address must be non-null and have an id, and accessToken must be non-null, or a
        // NullPointerException is thrown mid-build.
        e_2 id = address_.getId();
        mutation.b("customerAddressUpdate");
        mutation.a.append("(customerAccessToken:");
        ha.g_2.a(mutation.a, accessToken_.toString());
        // Every argument after the first carries its own leading comma, since the argument list is
        // written by hand.
        mutation.a.append(",id:");
        ha.g_2.a(mutation.a, id.a);
        mutation.a.append(",address:");
        addressInput_.a(mutation.a);
        mutation.a.append(')');

        mutation.a.append('{');
        StringBuilder query = mutation.a;
        query.append("customerAddress");
        query.append('{');
        o_2.k6_2 addressFields = new o_2.k6_2(query);
        addressFields.d();
        addressFields.b("formattedArea");
        androidx.constraintlayout.core.state.k_2.a(addressFields, "company", "address1", "countryCodeV2", "address2");
        androidx.constraintlayout.core.state.k_2.a(addressFields, "city", "province", "country", "firstName");
        androidx.constraintlayout.core.state.k_2.a(addressFields, "lastName", "name", "phone", "zip");
        query.append('}');
        // This comma separates customerAddress from customerUserErrors in the result selection.
        query.append(',');
        query.append("customerUserErrors");
        query.append('{');
        androidx.constraintlayout.core.state.p_2.a(query, "code", ',', "field", ',');
        query.append("message").append('}');
        mutation.a.append('}');
    }
}
