/*
 * Holds one string and writes two GraphQL fragments from it into a builder's StringBuilder. As a
 * MutationWriter it emits a customerRecover mutation that uses the string as the quoted email
 * argument and selects code, field and message of customerUserErrors. As a QueryBuilderSpec it
 * emits a blog field that uses the same string as its handle argument and selects title.
 */
package app.shopify2;

import app.shopify.ApiModels;
import app.shopify.ApiModels.GraphQlMutation;
import app.shopify.ApiModels.MutationWriter;
import app.shopify.ApiModels.QueryBuilder;
import app.shopify.ApiModels.QueryBuilderSpec;

import java.util.HashSet;

public final class CustomerRecoverMutation implements QueryBuilderSpec, MutationWriter {
    public final String email;

    public CustomerRecoverMutation(String str) {
        this.email = str;
    }

    @Override
    public void define(GraphQlMutation customerMutation) {
        String email = this.email;
        customerMutation.startField("customerRecover");
        customerMutation.builder.append("(email:");
        // email.toString() throws NullPointerException for a null email, so this path needs a
        // non-null value. The query path below simply omits the argument instead.
        com.shopify.graphql.support.Query.appendQuotedString(customerMutation.builder, email.toString());
        customerMutation.builder.append(')');
        customerMutation.builder.append('{');
        StringBuilder sb = customerMutation.builder;
        // Together with the next line this yields customerUserErrors{code,field,message}, the
        // mutation's only selection.
        sb.append("customerUserErrors").append('{').append("code").append(',');
        sb.append("field").append(',').append("message").append('}');
        customerMutation.builder.append('}');
    }

    @Override
    public void define(QueryBuilder queryBuilder) {
        String str = this.email;
        queryBuilder.startField("blog");
        StringBuilder sb = queryBuilder.builder;
        boolean noArguments = true;
        // The set is new on each call and receives one name, so the duplicate check cannot fail
        // here.
        HashSet set = new HashSet();
        if (str != null) {
            if (!set.add("handle")) {
                throw new RuntimeException("Already specified argument handle");
            }
            sb.append('(').append("handle").append(':');
            com.shopify.graphql.support.Query.appendQuotedString(queryBuilder.builder, str);
            noArguments = false;
        }

        // close the argument list only if one was opened
        if (!noArguments) {
            sb.append(')');
        }

        queryBuilder.builder.append('{');
        new ApiModels.BlogQuery(queryBuilder.builder).startField("title");

        queryBuilder.builder.append('}');
    }
}
