/*
 * Writes a customerAddressUpdate field into a GraphQL mutation. The arguments are the customer
 * access token and the ID taken from the stored AddressItem, both as quoted strings, and the
 * AddressInput written by its own appendTo. The selection asks for the updated customerAddress
 * (its formatted lines and the usual address fields) and for customerUserErrors with code, field
 * and message, so callers can see both the saved address and why an update was rejected.
 */
package app.shopify2;

import app.shopify.ApiModels;

import com.shopify.graphql.support.ID;


public final class CustomerAddressUpdateMutation implements ApiModels.MutationWriter {
    public final String accessToken;
    public final ApiModels.AddressItem address;
    public final ApiModels.AddressInput addressInput;

    public CustomerAddressUpdateMutation(final String accessToken, final ApiModels.AddressItem address,
                                         final ApiModels.AddressInput addressInput) {
        this.accessToken=accessToken;
        this.address=address;
        this.addressInput=addressInput;
    }

    @Override
    public final void define(final ApiModels.GraphQlMutation mutation) {
        final String accessToken_ = accessToken;
        final ApiModels.AddressItem address_ = address;
        final ApiModels.AddressInput addressInput_ = addressInput;
        // address.getId() must not return null, and accessToken must not be null, because
        // toString() is called on both below.
        ID id = address_.getId();
        mutation.startField("customerAddressUpdate");
        mutation.builder.append("(customerAccessToken:");
        ApiModels.QueryNode.appendQuotedString(mutation.builder, accessToken_.toString());
        mutation.builder.append(",id:");
        ApiModels.QueryNode.appendQuotedString(mutation.builder, id.toString());
        mutation.builder.append(",address:");
        // The input object is written by AddressInput itself, unquoted, so it appears as a GraphQL
        // input object.
        addressInput_.appendTo(mutation.builder);
        mutation.builder.append(')');

        // Opens the payload selection; it is closed by the final append after customerUserErrors.
        mutation.builder.append('{');
        StringBuilder query = mutation.builder;
        query.append("customerAddress");
        query.append('{');
        ApiModels.AddressQuery addressFields = new ApiModels.AddressQuery(query);
        // formatted() is written first, ahead of the plain field names that follow.
        addressFields.formatted();
        addressFields.startField("formattedArea");
        addressFields.startField("company");
        addressFields.startField("address1");
        addressFields.startField("countryCodeV2");
        addressFields.startField("address2");
        addressFields.startField("city");
        addressFields.startField("province");
        addressFields.startField("country");
        addressFields.startField("firstName");
        addressFields.startField("lastName");
        addressFields.startField("name");
        addressFields.startField("phone");
        addressFields.startField("zip");
        query.append('}');
        // The comma separates customerAddress from customerUserErrors inside the payload
        // selection.
        query.append(',');
        query.append("customerUserErrors");
        query.append('{');
        // Each user error is asked for its code, field and message.
        query.append("code").append(',').append("field").append(',');
        query.append("message").append('}');
        mutation.builder.append('}');
    }
}
