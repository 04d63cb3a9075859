/*
 * Three unrelated callbacks share two untyped fields. The first writes a GraphQL mutation that
 * makes an address the customer's default. The second forwards a network JSON response to a result
 * callback. The third dispatches a video-size change to an analytics listener. The constructor
 * arguments must match the role the instance is registered for, or the casts fail.
 */
package app.belrito.query;

import com.android.volley.Response;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.video.VideoSize;
import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Query;

import org.json.JSONObject;

import app.shopify2.ErrorLogger;
import app.shopify2.ResultCallback2;

import app.shopify.ApiModels;

/**
 * Both fields are reinterpreted by each method according to its interface:
 * token and address id, callback and tag, or event time and size.
 * (The event store's check of pending events, a role of the datatransport library merged in here,
 * is left out: that library is not served.)
 */
public final class CustomerAddressHandler implements ListenerSet.Event, ApiModels.MutationWriter, Response.Listener {

    public final Object repository;

    public final Object event;

    public CustomerAddressHandler(Object repository, Object event) {
        this.repository = repository;
        this.event = event;
    }

    @Override
    public final void define(ApiModels.GraphQlMutation request) {
        String token = (String) this.repository;
        ID id = (ID) this.event;
        request.startField("customerDefaultAddressUpdate");
        request.builder.append("(customerAccessToken:");
        // Both arguments are written as quoted strings, giving text of the form
        // (customerAccessToken:"…",addressId:"…").
        Query.appendQuotedString(request.builder, token.toString());
        request.builder.append(",addressId:");
        Query.appendQuotedString(request.builder, id.toString());
        request.builder.append(')');
        request.builder.append('{');
        StringBuilder sb = request.builder;
        sb.append("customer").append('{').append("id").append(',');
        sb.append("defaultAddress");
        sb.append('{');
        // The address selection writes into the same builder, so its fields land in place inside
        // the defaultAddress braces, with id first and then the address parts.
        ApiModels.AddressQuery addressQuery = new ApiModels.AddressQuery(sb);
        addressQuery.addId();
        addressQuery.startField("formattedArea");
        addressQuery.field("company").field("address1").field("countryCodeV2").field("address2");
        addressQuery.field("city").field("province").field("country").field("firstName");
        addressQuery.field("lastName").field("name").field("phone").field("zip");
        sb.append('}');
        sb.append('}');
        sb.append(',');
        // customerUserErrors is a sibling of customer inside the mutation body, selecting code,
        // message and field.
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
        analyticsListener.onVideoSizeChanged(eventTime, videoSize);
        analyticsListener.onVideoSizeChanged(eventTime, videoSize.width, videoSize.height, videoSize.unappliedRotationDegrees, videoSize.pixelWidthHeightRatio);
    }
}
