package app.shopify2;

import app.shopify.ApiModels;

import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Query;

/**
 * The default-address change of ShopifyApi.fetchCheckoutCustomer:
 * {@code customerDefaultAddressUpdate(customerAccessToken,addressId)} with the customer's new default
 * address and user errors (what SetDefaultAddressCallback reads). It is the mutation-writer role of the
 * merged app.belrito.query.CustomerAddressHandler, which waits for the player and transport classes.
 */
public final class DefaultAddressMutation implements ApiModels.MutationWriter {
    public final String token;
    public final ID addressId;

    public DefaultAddressMutation(String token, ID addressId) {
        this.token = token;
        this.addressId = addressId;
    }

    @Override
    public void define(ApiModels.GraphQlMutation mutation) {
        mutation.startField("customerDefaultAddressUpdate");
        mutation.builder.append("(customerAccessToken:");
        Query.appendQuotedString(mutation.builder, token);
        mutation.builder.append(",addressId:");
        Query.appendQuotedString(mutation.builder, addressId.toString());
        mutation.builder.append("){customer{id,defaultAddress{id,formattedArea,company,address1,countryCodeV2,address2,"
                + "city,province,country,firstName,lastName,name,phone,zip}},customerUserErrors{code,message,field}}");
    }
}
