package app.shopify2;

import app.shopify.ApiModels;

/**
 * The sign-in of ShopifyApi.addCustomAttributes: {@code customerAccessTokenCreate(input:{email,password})}
 * with the new token and the customer's user errors. It is the mutation-writer role of the merged
 * app.task.CallbackHolder, which waits for its web-page screen (CommonPageFragment).
 */
public final class CustomerTokenCreateMutation implements ApiModels.MutationWriter {
    public final ApiModels.CustomerCredentials credentials;

    public CustomerTokenCreateMutation(ApiModels.CustomerCredentials credentials) {
        this.credentials = credentials;
    }

    @Override
    public void define(ApiModels.GraphQlMutation mutation) {
        mutation.startField("customerAccessTokenCreate");
        mutation.builder.append("(input:");
        credentials.appendTo(mutation.builder);
        mutation.builder.append("){customerAccessToken{accessToken,expiresAt},customerUserErrors{field,message}}");
    }
}
