package app.belrito.query;

import android.database.sqlite.SQLiteDatabase;

import com.android.volley.Response;
import com.google.android.exoplayer2.analytics.AnalyticsListener;

import org.json.JSONObject;

import app.graphql.CheckoutId;
import app.graphql.GraphQlStringUtil;
import app.shopify2.ErrorLogger;
import app.shopify2.ResultCallback2;
import app.transport.TransportContext;
import app.util.ListenerSet;
import app.video.VideoSize;

import app.shopify.ApiModels;

/**
 * Both fields are reinterpreted by each method according to its interface: store and context,
 * token and address id, callback and tag, or event time and size.
 */
public final class CustomerAddressHandler implements EventStore.Function, ListenerSet.Event, ApiModels.MutationWriter, Response.Listener {

    public final Object repository;

    public final Object event;

    public CustomerAddressHandler(Object repository, Object event) {
        this.repository = repository;
        this.event = event;
    }

    @Override
    public final Object apply(Object o) {
        EventStore repository = (EventStore) this.repository;
        TransportContext transportContext = (TransportContext) this.event;
        Long idTrimToSize = repository.getTransportContextId((SQLiteDatabase) o, transportContext);
        // A context that was never stored counts as having no events, and the events table is not
        // queried.
        if (idTrimToSize == null) {
            return Boolean.FALSE;
        }
        // LIMIT 1 stops at the first matching event. FRAGMENT_1 turns "a row exists" into the
        // returned Boolean.
        return (Boolean) EventStore.tryWithCursor(repository.getDatabase().rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{idTrimToSize.toString()}), GraphQlFragments.FRAGMENT_1);
    }

    @Override
    public final void writeDefaultAddressMutation(ApiModels.GraphQlMutation request) {
        String token = (String) this.repository;
        CheckoutId id = (CheckoutId) this.event;
        request.startField("customerDefaultAddressUpdate");
        request.builder.append("(customerAccessToken:");
        // The token and the address id are both written as quoted string literals.
        GraphQlStringUtil.appendQuotedString(request.builder, token.toString());
        request.builder.append(",addressId:");
        GraphQlStringUtil.appendQuotedString(request.builder, id.value);
        request.builder.append(')');
        request.builder.append('{');
        StringBuilder sb = request.builder;
        androidx.constraintlayout.core.state.p_2.a(sb, "customer", '{', "id", ',');
        sb.append("defaultAddress");
        sb.append('{');
        ApiModels.AddressQuery addressQuery = new ApiModels.AddressQuery(sb);
        addressQuery.addId();
        addressQuery.startField("formattedArea");
        androidx.constraintlayout.core.state.k_2.a(addressQuery, "company", "address1", "countryCodeV2", "address2");
        androidx.constraintlayout.core.state.k_2.a(addressQuery, "city", "province", "country", "firstName");
        androidx.constraintlayout.core.state.k_2.a(addressQuery, "lastName", "name", "phone", "zip");
        sb.append('}');
        sb.append('}');
        // The comma separates the customer selection from customerUserErrors.
        sb.append(',');
        sb.append("customerUserErrors");
        androidx.constraintlayout.core.state.m_2.a(sb, '{', "code", ',', "message");
        androidx.constraintlayout.core.state.l_2.a(sb, ',', "field", '}');
        request.builder.append('}');
    }

    @Override
    public final void onResponse(Object o) {
        ResultCallback2 resultCallback2 = (ResultCallback2) this.repository;
        String str = (String) this.event;
        JSONObject response = (JSONObject) o;
        try {
            // An exception thrown by the success callback itself is caught too. In that case the
            // callback is called with true first and then with false.
            resultCallback2.onResult(true, response);
        } catch (Exception e) {
            ErrorLogger.log(str, e, "SearchSpring", "searchSpring", null);
            resultCallback2.onResult(false);
        }
    }

    @Override
    public final void invoke(Object o) {
        AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.repository;
        VideoSize videoSize = (VideoSize) this.event;
        AnalyticsListener analyticsListener = (AnalyticsListener) o;
        // Both listener methods receive the same event time and size, in this order.
        analyticsListener.j0(eventTime, videoSize);
        analyticsListener.b(eventTime, videoSize.width, videoSize.height, videoSize.unappliedRotationDegrees, videoSize.pixelWidthHeightRatio);
    }
}
