package app.shopify2;

import app.shopify.ApiModels;
import com.shopify.graphql.support.Query;

/**
 * The Storefront customer selections the account screens send and the first commit has no writer
 * for: the customer's orders (read by CustomerOrdersHandler), customerCreate (read by
 * SignUpResultHandler) and customerUpdate (read by UpdateCustomerHandler).
 */
public final class CustomerQueries {

    private CustomerQueries() {
    }

    /** customer(customerAccessToken){orders}: the newest 50 orders with their lines
     * (with each variant's product, which a reorder loads) and tracking. */
    public static ApiModels.QueryBuilderSpec orders(String customerAccessToken) {
        return q -> {
            q.startField("customer");
            q.builder.append("(customerAccessToken:");
            Query.appendQuotedString(q.builder, customerAccessToken);
            q.builder.append("){orders(first:50,reverse:true){edges{cursor,node{id,name,orderNumber,processedAt,currencyCode,"
                    + "statusUrl,totalPrice{amount,currencyCode},successfulFulfillments{trackingCompany,trackingInfo{number,url}},"
                    + "lineItems(first:50){edges{node{title,quantity,originalTotalPrice{amount,currencyCode},"
                    + "variant{id,title,image{url},compareAtPrice{amount,currencyCode},product{id}}}}}}}}}");
        };
    }

    /** customerCreate(input): a new customer with e-mail, password and names. */
    public static ApiModels.MutationWriter create(String email, String password, String firstName, String lastName) {
        return m -> {
            m.startField("customerCreate");
            m.builder.append("(input:{email:");
            Query.appendQuotedString(m.builder, email);
            m.builder.append(",password:");
            Query.appendQuotedString(m.builder, password);
            m.builder.append(",firstName:");
            Query.appendQuotedString(m.builder, firstName);
            m.builder.append(",lastName:");
            Query.appendQuotedString(m.builder, lastName);
            m.builder.append("}){customer{id,email,firstName,lastName,phone},customerUserErrors{code,field,message}}");
        };
    }

    /** customerUpdate(customerAccessToken, customer): new names, e-mail and (when given) phone. */
    public static ApiModels.MutationWriter update(String customerAccessToken, String firstName, String lastName,
                                                  String email, String phone) {
        return m -> {
            m.startField("customerUpdate");
            m.builder.append("(customerAccessToken:");
            Query.appendQuotedString(m.builder, customerAccessToken);
            m.builder.append(",customer:{firstName:");
            Query.appendQuotedString(m.builder, firstName);
            m.builder.append(",lastName:");
            Query.appendQuotedString(m.builder, lastName);
            m.builder.append(",email:");
            Query.appendQuotedString(m.builder, email);
            if (phone != null) {
                m.builder.append(",phone:");
                Query.appendQuotedString(m.builder, phone);
            }
            m.builder.append("}){customer{id,email,firstName,lastName,phone},customerUserErrors{code,field,message}}");
        };
    }
}
