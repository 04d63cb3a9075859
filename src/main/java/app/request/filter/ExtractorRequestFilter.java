package app.request.filter;

import app.shopify.ApiModels;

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

import dispatch.Dispatcher;
import extractors.Action;
import fields.ConnectionFields;
import com.shopify.graphql.support.ID;
import guard.ErrorGuard;
import media.AnalyticsController;
import app.shopify2.CheckoutSummaryQuery;
import app.shopify.ApiModels.GraphQlMutation;
import app.shopify.ApiModels.MutationWriter;
import app.shopify.ApiModels.QueryBuilder;
import app.shopify.ApiModels.SelectionWriter;
import tracking.AnalyticsTracker;

public final class ExtractorRequestFilter implements Dispatcher.Listener, AnalyticsController.Listener, Action, ApiModels.CustomerQueryDefinition, MutationWriter, RequestQueue.RequestFilter {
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
        Player.c_2 listener = (Player.c_2) obj;
        // Read only to make sure the player class is initialized.
        int initMarker = com.google.android.exoplayer2.i_2.H;
        listener.q(ExoPlaybackException.c(new ExoTimeoutException(1), 1003));
    }

    public Extractor[] createExtractors() {
        Extractor[] extractors = new Extractor[1];
        extractors[0] = new com.google.android.exoplayer2.extractor.ts.a_2();
        return extractors;
    }

    @Override
    public Extractor[] createExtractorsForUri(Uri uri, Map map) {
        return createExtractors();
    }

    @Override
    public void setAnalyticsEnabled(boolean enabled) {
        if (enabled) {
            AnalyticsTracker analyticsTracker = AnalyticsTracker.INSTANCE;
            if (!ErrorGuard.isDisabled(AnalyticsTracker.class)) {
                try {
                    AnalyticsTracker.started = true;
                    analyticsTracker.start();
                } catch (Throwable th) {
                    ErrorGuard.logError(th, AnalyticsTracker.class);
                }
            }
        }
    }

    @Override
    public boolean apply(Request request) {
        return true;
    }

    @Override
    public void define(GraphQlMutation graphQlMutation) {
        ID id = BelritoApplication.instance.checkout.getId();
        graphQlMutation.startField("checkoutDiscountCodeRemove");
        graphQlMutation.builder.append("(checkoutId:");
        com.shopify.graphql.support.Query.appendQuotedString(graphQlMutation.builder, id.toString());
        graphQlMutation.builder.append(')');
        graphQlMutation.builder.append('{');
        StringBuilder sb = graphQlMutation.builder;
        CheckoutSummaryQuery checkoutSummaryQuery = new CheckoutSummaryQuery();
        sb.append("checkout");
        sb.append('{');
        checkoutSummaryQuery.define(new ApiModels.QueryBuilder2(sb));
        sb.append('}');
        sb.append(',');
        sb.append("checkoutUserErrors");
        sb.append('{').append("code").append(',').append("field");
        sb.append(',').append("message").append('}');
        graphQlMutation.builder.append('}');
    }

    @Override
    public void define(ApiModels.CustomerQuery queryBuilder) {
        queryBuilder.startField("id");
        queryBuilder.startField("orders");
        StringBuilder sb = queryBuilder.builder;
        HashSet hashSet = new HashSet<>();
        Boolean reverse = Boolean.TRUE;
        // True while no argument has been written yet.
        boolean firstArgument = true;
        if (reverse != null) {
            if (!hashSet.add("reverse")) {
                throw new RuntimeException("Already specified argument reverse");
            }
            sb.append('(').append("reverse").append(':');
            queryBuilder.builder.append(reverse);
            firstArgument = false;
        }
        Integer first = 250;
        if (first != null) {
            if (!hashSet.add("first")) {
                throw new RuntimeException("Already specified argument first");
            }
            if (firstArgument) {
                sb.append('(');
            } else {
                sb.append(',');
            }
            firstArgument = false;
            sb.append("first");
            sb.append(':');
            queryBuilder.builder.append(first);
        }
        if (!firstArgument) {
            sb.append(')');
        }
        queryBuilder.builder.append('{');
        StringBuilder sb2 = queryBuilder.builder;
        sb2.append("edges").append('{').append("cursor");
        ConnectionFields connectionFields = ConnectionFields.NODE;
        sb2.append(',');
        sb2.append("node");
        sb2.append('{');
        connectionFields.writeTo(new SelectionWriter(sb2));
        sb2.append('}').append('}');
        queryBuilder.builder.append('}');
    }
}
