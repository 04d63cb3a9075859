package app.belrito.query;

import android.database.sqlite.SQLiteDatabase;

import com.android.volley.Response;
import com.google.android.exoplayer2.analytics.AnalyticsListener;

import org.json.JSONObject;

import com.shopify.graphql.support.ID;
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
    public final void define(ApiModels.GraphQlMutation request) {
        String token = (String) this.repository;
        ID id = (ID) this.event;
        request.startField("customerDefaultAddressUpdate");
        request.builder.append("(customerAccessToken:");
        // The token and the address id are both written as quoted string literals.
        com.shopify.graphql.support.Query.appendQuotedString(request.builder, token.toString());
        request.builder.append(",addressId:");
        com.shopify.graphql.support.Query.appendQuotedString(request.builder, id.toString());
        request.builder.append(')');
        request.builder.append('{');
        StringBuilder sb = request.builder;
        sb.append("customer").append('{').append("id").append(',');
        sb.append("defaultAddress");
        sb.append('{');
        ApiModels.AddressQuery addressQuery = new ApiModels.AddressQuery(sb);
        addressQuery.startField("id");
        addressQuery.startField("formattedArea");
        addressQuery.startField("company");
        addressQuery.startField("address1");
        addressQuery.startField("countryCodeV2");
        addressQuery.startField("address2");
        addressQuery.startField("city");
        addressQuery.startField("province");
        addressQuery.startField("country");
        addressQuery.startField("firstName");
        addressQuery.startField("lastName");
        addressQuery.startField("name");
        addressQuery.startField("phone");
        addressQuery.startField("zip");
        sb.append('}');
        sb.append('}');
        // The comma separates the customer selection from customerUserErrors.
        sb.append(',');
        sb.append("customerUserErrors");
        sb.append('{').append("code").append(',').append("message");
        sb.append(',').append("field").append('}');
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
