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

import dispatch.Dispatcher;
import extractors.Action;
import fields.ConnectionFields;
import graphql.CheckoutId;
import graphql.GraphQlStringUtil;
import guard.ErrorGuard;
import media.AnalyticsController;
import app.shopify2.CheckoutSummaryQuery;
import app.shopify.ApiModels.BuilderSpec;
import app.shopify.ApiModels.FieldSpec;
import app.shopify.ApiModels.GraphQlMutation;
import app.shopify.ApiModels.MutationWriter;
import app.shopify.ApiModels.QueryBuilder;
import app.shopify.ApiModels.QuerySpec;
import app.shopify.ApiModels.ResponseSpec;
import app.shopify.ApiModels.SelectionWriter;
import tracking.AnalyticsTracker;
import writers.UserErrorsWriter;

public final class ExtractorRequestFilter implements Dispatcher.Listener, AnalyticsController.Listener, Action, QuerySpec, ResponseSpec, MutationWriter, RequestQueue.RequestFilter, BuilderSpec, FieldSpec {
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
    public void writeMutation(GraphQlMutation graphQlMutation) {
        CheckoutId id = BelritoApplication.instance.checkout.getId();
        graphQlMutation.beginOperation("checkoutDiscountCodeRemove");
        graphQlMutation.buffer.append("(checkoutId:");
        GraphQlStringUtil.appendString(graphQlMutation.buffer, id.value);
        graphQlMutation.buffer.append(')');
        graphQlMutation.buffer.append('{');
        StringBuilder sb = graphQlMutation.buffer;
        CheckoutSummaryQuery checkoutSummaryQuery = new CheckoutSummaryQuery();
        sb.append("checkout");
        sb.append('{');
        UserErrorsWriter.writeSelection(sb, checkoutSummaryQuery, '}', ',', "checkoutUserErrors");
        androidx.constraintlayout.core.state.m_2.a(sb, '{', "code", ',', "field");
        androidx.constraintlayout.core.state.l_2.a(sb, ',', "message", '}');
        graphQlMutation.buffer.append('}');
    }

    @Override
    public void writeOrdersQuery(QueryBuilder queryBuilder) {
        queryBuilder.addField("id");
        queryBuilder.addField("orders");
        StringBuilder sb = queryBuilder.buffer;
        HashSet hashSet = new HashSet<>();
        Boolean reverse = Boolean.TRUE;
        // True while no argument has been written yet.
        boolean firstArgument = true;
        if (reverse != null) {
            if (!hashSet.add("reverse")) {
                throw new RuntimeException("Already specified argument reverse");
            }
            androidx.constraintlayout.core.state.l_2.a(sb, '(', "reverse", ':');
            queryBuilder.buffer.append(reverse);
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
            queryBuilder.buffer.append(first);
        }
        if (!firstArgument) {
            sb.append(')');
        }
        queryBuilder.buffer.append('{');
        StringBuilder sb2 = queryBuilder.buffer;
        androidx.constraintlayout.core.state.o_2.a(sb2, "edges", '{', "cursor");
        ConnectionFields connectionFields = ConnectionFields.NODE;
        sb2.append(',');
        sb2.append("node");
        sb2.append('{');
        connectionFields.writeTo(new SelectionWriter(sb2));
        sb2.append('}').append('}');
        queryBuilder.buffer.append('}');
    }
}
