/*
 * Handles the answer to a customerAccessTokenRenew mutation and reports a single success flag to
 * the callback. On a success response without GraphQL errors, it reads the renewed token and its
 * expiry from the payload and stores them through SessionManager in the default Realm before
 * reporting true. Errors in the response, a null payload or any exception while reading report
 * false. A non-success response is logged together with the mutation and then reports false.
 */
package app.shopify2;

import app.shopify.ApiModels;

import org.joda.time.DateTime;

import analytics.SessionManager;
import com.shopify.graphql.support.AbstractResponse;
import app.shopify.ApiModels.Payload;
import app.shopify.ApiModels.CustomerAccessToken;
import app.shopify.ApiModels.GraphQlMutation;
import app.shopify.ApiModels.MutationData;
import app.shopify.ShopifyResponse;
import app.shopify.ShopifyResponse.SuccessResponse;
import io.realm.Realm;

public final class AccessTokenRenewRunnable implements Runnable {
    public final ShopifyResponse event;
    public final ResultCallback2 callback;
    public final GraphQlMutation query;

    public AccessTokenRenewRunnable(ShopifyResponse event, ResultCallback2 callback,
                                    GraphQlMutation query) {
        this.event = event;
        this.callback = callback;
        this.query = query;
    }

    @Override
    public final void run() {
        ShopifyResponse event = this.event;
        ResultCallback2 callback = this.callback;
        GraphQlMutation query = this.query;
        // Only a SuccessResponse carries a parsed response; every other kind of event goes to the
        // logging branch at the end.
        if (event instanceof SuccessResponse) {
            try {
                if (((SuccessResponse) event).response.hasErrors) {
                    callback.onResult(false);
                } else if (((MutationData) ((SuccessResponse) event).response.data) != null) {
                    Payload payload = (Payload) ((MutationData) ((SuccessResponse) event).response.data).get("customerAccessTokenRenew");
                    if (payload != null) {
                        // The try-with-resources closes the Realm instance after the token is
                        // saved, and also when a cast or read throws and the catch below reports
                        // false.
                        try (Realm realm = Realm.getDefaultInstance()) {
                            String token = ((CustomerAccessToken) payload.get("customerAccessToken")).getAccessToken();
                            Object expiresAt = ((CustomerAccessToken) payload.get("customerAccessToken")).get("expiresAt");
                            // expiresAt is cast to DateTime, so the payload must hold a Joda
                            // DateTime there; it is converted to a java.util.Date for storage.
                            SessionManager.saveToken(realm, token, ((DateTime) expiresAt).toDate());
                            callback.onResult(true);
                        }
                    } else {
                        callback.onResult(false);
                    }
                }
            } catch (Exception e) {
                // A missing customerAccessToken (the token is unknown or expired) or an unreadable
                // answer is a failed renewal.
                callback.onResult(false);
            }
        } else {
            ErrorLogger.log(query, event, "Shopify", "accessTokenRenew", null);
            callback.onResult(false);
        }
    }
}
