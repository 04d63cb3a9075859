/*
 * Gathers several unrelated single-method callbacks in one stateless class: a player-listener
 * event that reports a timeout as a playback error, an extractor factory that offers only an AC-3
 * extractor, a feature-manager callback, a Volley request filter that matches every request, and
 * two GraphQL writers. One writer removes a checkout's discount code and the other selects the
 * customer's order list. The class has no fields of its own, so each of the eight shared instances
 * behaves the same. The interface through which a caller reaches an instance decides which of
 * these methods is used.
 */
package app.request.filter;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoTimeoutException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.extractor.Extractor;
import com.belrito.BelritoApplication;

import java.util.HashSet;
import java.util.Map;

import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import fields.ConnectionFields;
import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Query;
import com.facebook.appevents.restrictivedatafilter.RestrictiveDataManager;
import com.facebook.internal.FeatureManager;
import app.shopify2.CheckoutSummaryQuery;
import app.shopify.ApiModels.QueryBuilder2;
import app.shopify.ApiModels.CustomerQuery;
import app.shopify.ApiModels.GraphQlMutation;
import app.shopify.ApiModels.MutationWriter;
import app.shopify.ApiModels.QueryBuilder;
import app.shopify.ApiModels.CustomerQueryDefinition;
import app.shopify.ApiModels.SelectionWriter;

public final class ExtractorRequestFilter implements ListenerSet.Event, FeatureManager.Callback, ExtractorsFactory, CustomerQueryDefinition, MutationWriter, RequestQueue.RequestFilter {
    public static final ExtractorRequestFilter INSTANCE_A = new ExtractorRequestFilter();
    public static final ExtractorRequestFilter INSTANCE_H = new ExtractorRequestFilter();
    public static final ExtractorRequestFilter INSTANCE_I = new ExtractorRequestFilter();
    public static final ExtractorRequestFilter INSTANCE_J = new ExtractorRequestFilter();
    public static final ExtractorRequestFilter INSTANCE_K = new ExtractorRequestFilter();
    public static final ExtractorRequestFilter INSTANCE_L = new ExtractorRequestFilter();
    public static final ExtractorRequestFilter INSTANCE_M = new ExtractorRequestFilter();
    public static final ExtractorRequestFilter INSTANCE_N = new ExtractorRequestFilter();

    @Override
    public void invoke(Object obj) {
        // The event is dispatched to each registered listener, and each one receives a new
        // exception built here that wraps a timeout exception with the fixed codes passed in.
        Player.Listener listener = (Player.Listener) obj;
        listener.onPlayerError(ExoPlaybackException.createForUnexpected(new ExoTimeoutException(1), 1003));
    }

    /**
     * Each call returns a new one-element array holding a fresh extractor, so no two callers share
     * extractor state.
     */
    public Extractor[] createExtractors() {
        Extractor[] extractors = new Extractor[1];
        extractors[0] = new com.google.android.exoplayer2.extractor.ts.Ac3Extractor();
        return extractors;
    }

    /**
     * The URI and response headers are ignored, so the choice of extractor never depends on the
     * media.
     */
    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        return createExtractors();
    }

    /**
     * Restrictive data filtering is enabled only when the feature check reports true; a false
     * result leaves it as it was.
     */
    @Override
    public void onCompleted(boolean enabled) {
        if (enabled) {
            RestrictiveDataManager.enable();
        }
    }

    /**
     * Because this returns true for every request, a queue-wide cancelAll with this filter cancels
     * everything pending.
     */
    @Override
    public boolean apply(Request request) {
        return true;
    }

    /**
     * Writes
     * checkoutDiscountCodeRemove(checkoutId:"<id>"){checkout{...},checkoutUserErrors{code,field,message}},
     * with the checkout selection supplied by CheckoutSummaryQuery. The application-wide checkout
     * must already be set, because its id is read without a check.
     */
    @Override
    public void define(GraphQlMutation graphQlMutation) {
        ID id = BelritoApplication.instance.checkout.getId();
        graphQlMutation.beginOperation("checkoutDiscountCodeRemove");
        graphQlMutation.buffer.append("(checkoutId:");
        // The id is written as a quoted string literal directly after the argument name.
        Query.appendQuotedString(graphQlMutation.buffer, id.toString());
        graphQlMutation.buffer.append(')');
        graphQlMutation.buffer.append('{');
        StringBuilder sb = graphQlMutation.buffer;
        CheckoutSummaryQuery checkoutSummaryQuery = new CheckoutSummaryQuery();
        sb.append("checkout");
        sb.append('{');
        checkoutSummaryQuery.define(new QueryBuilder2(sb));
        // The checkout selection is closed before its sibling field, so the comma falls between
        // checkout{...} and checkoutUserErrors.
        sb.append('}').append(',').append("checkoutUserErrors");
        sb.append('{').append("code").append(',').append("field");
        sb.append(',').append("message").append('}');
        // This brace closes the selection opened after the argument list, so every '{' written
        // above has its matching '}'.
        graphQlMutation.buffer.append('}');
    }

    /**
     * Selects the customer's id and orders, with arguments and an edges/node selection. Trace:
     * with reverse TRUE and first 250, the argument text is (reverse:true,first:250), followed by
     * {edges{cursor,node{...}}}.
     */
    @Override
    public void define(CustomerQuery queryBuilder) {
        queryBuilder.addField("id");
        queryBuilder.addField("orders");
        StringBuilder sb = queryBuilder.buffer;
        // Records each argument name once it is written, so a repeated name throws before any
        // duplicate text is added.
        HashSet hashSet = new HashSet<>();
        Boolean reverse = Boolean.TRUE;
        // True while no argument has been written yet.
        boolean firstArgument = true;
        if (reverse != null) {
            if (!hashSet.add("reverse")) {
                throw new RuntimeException("Already specified argument reverse");
            }
            sb.append('(').append("reverse").append(':');
            queryBuilder.buffer.append(reverse);
            firstArgument = false;
        }
        Integer first = 250;
        if (first != null) {
            if (!hashSet.add("first")) {
                throw new RuntimeException("Already specified argument first");
            }
            // The first argument written opens the list with '(' and each later one is preceded by
            // ','. Here reverse was written first, so first gets a ','.
            if (firstArgument) {
                sb.append('(');
            } else {
                sb.append(',');
            }
            firstArgument = false;
            sb.append("first");
            sb.append(':');
            queryBuilder.buffer.append(first);
        }
        // The closing ')' is written only when some argument was written, so no empty "()" can
        // appear.
        if (!firstArgument) {
            sb.append(')');
        }
        queryBuilder.buffer.append('{');
        StringBuilder sb2 = queryBuilder.buffer;
        sb2.append("edges").append('{').append("cursor");
        ConnectionFields connectionFields = ConnectionFields.NODE;
        sb2.append(',');
        sb2.append("node");
        sb2.append('{');
        // ConnectionFields.NODE writes the node's fields into the same buffer through a
        // SelectionWriter.
        connectionFields.writeTo(new SelectionWriter(sb2));
        // Closes node and then edges; the brace written after this closes the orders selection.
        sb2.append('}').append('}');
        queryBuilder.buffer.append('}');
    }
}
