package tasks;

import com.shopify.graphql.support.Query;

import app.shopify.ApiModels;

/**
 * Writes customerAddressCreate(customerAccessToken, address) for a customer's new address (the
 * shipping form's, sent by ShippingSubmitTask2), asking back the created address and the
 * customerUserErrors that CustomerAddressCreateCallback reads.
 */
public final class CustomerMutation implements ApiModels.MutationWriter {
    public final String customerToken;
    public final ApiModels.AddressInput address;

    public CustomerMutation(String customerToken, ApiModels.AddressInput address) {
        this.customerToken = customerToken;
        this.address = address;
    }

    @Override
    public void define(ApiModels.GraphQlMutation mutation) {
        mutation.startField("customerAddressCreate");
        mutation.builder.append("(customerAccessToken:");
        Query.appendQuotedString(mutation.builder, customerToken == null ? "" : customerToken);
        mutation.builder.append(",address:");
        address.appendTo(mutation.builder);
        mutation.builder.append("){customerAddress{id,firstName,lastName,company,address1,address2,city,province,zip,"
                + "country,countryCodeV2,phone,name},customerUserErrors{code,field,message}}");
    }
}
