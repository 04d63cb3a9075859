/*
 * One class with a kind tag stands behind several unrelated callbacks. It loads from SQLite the
 * transport contexts that still have events. It writes the checkout GraphQL selection for gift
 * cards, discounts and shipping rates. It opens the launcher screen for an incoming AppsFlyer deep
 * link, and it supplies an empty result callback. No shown method reads kind, so the static
 * instances differ only by tag.
 */
package app.belrito.query;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Base64;

import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;
import com.google.android.exoplayer2.extractor.Extractor;
import com.belrito.BelritoApplication;
import com.belrito.base.activity.ScanActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

import app.priority.PriorityMapping;
import app.shopify.ApiModels;
import app.shopify2.ResultCallback3;
import app.transport.TransportContext;
import app.transport.TransportContextImpl;

public final class TaggedFunction implements EventStore.Function, DeepLinkListener,
        ApiModels.QueryBuilderCallback, ResultCallback3 {

    public static final TaggedFunction KIND_0 = new TaggedFunction(0);
    public static final TaggedFunction KIND_1 = new TaggedFunction(1);
    public static final TaggedFunction KIND_2 = new TaggedFunction(2);
    public static final TaggedFunction KIND_3 = new TaggedFunction(3);
    public static final TaggedFunction KIND_5 = new TaggedFunction(5);
    public static final TaggedFunction KIND_11 = new TaggedFunction(11);
    public static final TaggedFunction KIND_12 = new TaggedFunction(12);
    /** The customer-sync answer start-up ignores after a failed token renewal (ShopUtils.syncCustomer). */
    public static final TaggedFunction INSTANCE = new TaggedFunction(4);

    /**
     * Set once per instance; no shown method branches on it.
     */
    public final int kind;

    public TaggedFunction(int kind) {
        this.kind = kind;
    }

    // Loads every transport context that still has stored events.
    @Override
    public final Object apply(Object o) {
        SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) o;
        // Joining with events and selecting distinct rows returns each context once, however many
        // events it has, and leaves out contexts with no events.
        Cursor cursorRawQuery = sQLiteDatabase.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
        try {
            ArrayList<TransportContext> arrayList = new ArrayList<>();
            while (cursorRawQuery.moveToNext()) {
                TransportContext.Builder builder = TransportContext.builder();
                builder.setBackendName(cursorRawQuery.getString(1));
                // The stored integer priority is mapped back to its enum value through
                // PriorityMapping.
                builder.setPriority(PriorityMapping.fromValue(cursorRawQuery.getInt(2)));
                String string = cursorRawQuery.getString(3);
                // Extras are stored as Base64 text and decoded with default flags. A null column
                // stays null rather than becoming an empty array.
                byte[] extras = string == null ? null : Base64.decode(string, 0);
                // The builder from TransportContext.builder() is cast to
                // TransportContextImpl.Builder so that the decoded extras can be assigned to its
                // field directly before build.
                TransportContextImpl.Builder implBuilder = (TransportContextImpl.Builder) builder;
                implBuilder.extras = extras;
                arrayList.add(implBuilder.build());
            }
            // The cursor is closed on both the normal path and the exception path. The catch
            // rethrows, so callers still see the failure.
            cursorRawQuery.close();
            return arrayList;
        } catch (Throwable th) {
            cursorRawQuery.close();
            throw th;
        }
    }


    @Override
    public final void define(ApiModels.QueryBuilder2 queryBuilder2) {
        queryBuilder2.startField("appliedGiftCards");
        queryBuilder2.builder.append('{');
        StringBuilder sb = queryBuilder2.builder;
        ApiModels.GiftCardQuery giftCardQuery = new ApiModels.GiftCardQuery(sb);
        // Each money field is followed by its own amount and currencyCode block. lastCharacters is
        // a scalar and gets no braces.
        giftCardQuery.startField("balance");
        sb.append('{');
        sb.append("amount");
        sb.append(',').append("currencyCode").append('}');
        giftCardQuery.startField("amountUsed");
        sb.append('{');
        sb.append("amount");
        sb.append(',').append("currencyCode").append('}');
        giftCardQuery.startField("lastCharacters");
        giftCardQuery.startField("presentmentAmountUsed");
        sb.append('{').append("amount").append(',').append("currencyCode").append('}');
        queryBuilder2.builder.append('}');
        queryBuilder2.startField("discountApplications");
        StringBuilder sb2 = queryBuilder2.builder;
        // Argument list: (first:1)
        HashSet hashSet = new HashSet();
        Integer num = 1;
        boolean z = true;
        if (num != null) {
            if (!hashSet.add("first")) {
                throw new RuntimeException("Already specified argument first");
            }
            sb2.append('(').append("first").append(':');
            queryBuilder2.builder.append(num);
            z = false;
        }
        if (!z) {
            sb2.append(')');
        }
        queryBuilder2.builder.append('{');
        StringBuilder sb3 = queryBuilder2.builder;
        sb3.append("edges");
        sb3.append('{');
        // The shared fragment writer emits both discount kinds inside node. The two braces after
        // it close node and edges, and the next one closes discountApplications.
        GraphQlFragments discountDefinition = GraphQlFragments.FRAGMENT_1;
        sb3.append("node");
        sb3.append('{');
        discountDefinition.writeDiscountFragment(new ApiModels.NodeQuery(sb3));
        sb3.append('}');
        sb3.append('}');
        queryBuilder2.builder.append('}');
        queryBuilder2.startField("availableShippingRates");
        queryBuilder2.builder.append('{');
        StringBuilder sb4 = queryBuilder2.builder;
        // shippingRates nests price as a money block, and title follows that block within the same
        // rate selection.
        sb4.append("ready").append(',').append("shippingRates").append('{');
        sb4.append("handle").append(',').append("price").append('{');
        sb4.append("currencyCode").append(',').append("amount").append('}');
        sb4.append(',').append("title").append('}');
        queryBuilder2.builder.append('}');
    }

    @Override
    public final void onDeepLinking(DeepLinkResult deepLinkResult) {
        if (deepLinkResult.getDeepLink() != null) {
            if (deepLinkResult.getDeepLink().getDeepLinkValue() != null) {
                BelritoApplication.instance.deepLinkValue = deepLinkResult.getDeepLink().getDeepLinkValue();
                // As a Branch link does (BranchCallbackHandler), the link opens the launcher with
                // its value (a product's share link) as the launch link.
                Intent launcher = new Intent(BelritoApplication.instance, ScanActivity.class);
                launcher.putExtra("launchUrl", BelritoApplication.instance.deepLinkValue);
                // The activity is started from the application context, outside any activity task,
                // which Android allows only with the new-task flag.
                launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BelritoApplication.instance.startActivity(launcher);
            }
        }
    }

    @Override
    public final void onResult(boolean movedFromItems, Object[] result) {

    }
}
