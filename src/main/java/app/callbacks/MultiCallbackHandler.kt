/*
 * One handler object serves several unrelated callback interfaces, and each method casts target to
 * the type its role needs, so an instance only works for the role it was created for. The roles
 * are storing a chosen address and querying the customer's addresses again, writing the shipping
 * address mutation text, writing a page query, handing a player event value to a listener, turning
 * a string response into true or false, and logging a cloud message before chaining another
 * listener.
 */
package app.callbacks

import android.text.TextUtils
import com.android.volley.Response
import com.google.android.exoplayer2.Player
import com.google.android.gms.cloudmessaging.CloudMessage
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.messaging.FirebaseMessaging
import com.belrito.BelritoApplication
import com.belrito.base.activity.BaseProductDetailActivity
import com.belrito.base.activity.CommonChooseAdressActivity
import analytics.ShopUtils
import app.belrito.query.AddressLoadCallback
import app.shopify.AddressInput
import app.shopify.AddressItem
import app.shopify.GraphQlMutation
import app.shopify.MutationWriter
import app.shopify.PageQuery
import app.shopify.QueryBuilder
import app.shopify.QueryBuilderSpec
import app.shopify2.CheckoutSummaryQuery
import app.shopify2.CustomerAddressesHandler
import app.shopify2.ResultCallback3
import common.AddressQueryFields
import common.PlayerStateInfo
import graphcall.QueryCallImpl
import kiwi.KiwiResultHandler
import notificationlog.NotificationLogger
import playerevents.ListenerQueue
import querybuild.QueryWriter
import querysupport.QueryNode
import java.util.HashSet

class MultiCallbackHandler(val target: Any?) : Response.Listener<Any?>, ResultCallback3, MutationWriter,
    ListenerQueue.Event, OnSuccessListener<Any?>, QueryBuilderSpec {

    override fun onResult(success: Boolean, objs: Array<Any?>?) {
        val act = target as CommonChooseAdressActivity
        // Success needs a non-null array whose first element is an AddressItem; the address is
        // saved on the screen and application-wide before the addresses are queried.
        if (success && objs != null) {
            val address = objs[0] as AddressItem
            act.selectedAddress = address
            BelritoApplication.instance.selectedAddress = address
            act.addressId = address.getId()
            val accessToken = act.accessToken
            val loadCallback = AddressLoadCallback(act)
            val directives = ShopUtils.getQueryDirectives()
            // With directives d1 and d2 the text becomes query d1 d2 {, then the customer
            // selection that QueryBuilder writes into the same StringBuilder, then the closing
            // brace appended below; the order of these appends fixes the query.
            val queryText = StringBuilder("query")
            for (directive in directives) {
                queryText.append(" " + directive.toString())
            }
            queryText.append(" {")
            val queryBuilder = QueryBuilder(queryText)
            queryBuilder.customer(accessToken, AddressQueryFields.INSTANCE)
            queryText.append('}')
            val call = BelritoApplication.instance.getGraphClient().queryGraph(queryBuilder)
            // The result arrives later through enqueue; the handler receives the same QueryBuilder
            // and a load callback bound to this activity.
            val customerAddressesHandler = CustomerAddressesHandler(queryBuilder, loadCallback)
            (call as QueryCallImpl).enqueue(customerAddressesHandler)
        } else {
            val source = act.source
            // Only the exact source MY_ACCOUNT posts MyAccountFailureTask to the UI thread; a null
            // or other source calls handleFailure on the current thread.
            if (source != null && source == "MY_ACCOUNT") {
                act.runOnUiThread(CommonChooseAdressActivity.MyAccountFailureTask(act))
            } else {
                act.handleFailure()
            }
        }
    }

    override fun appendShippingAddressMutation(sb: GraphQlMutation) {
        val shippingAddress = target as AddressInput
        // target must be an AddressInput and the application must already hold a checkout, whose
        // id is written below as a quoted string.
        val cId = BelritoApplication.instance.checkout.getId()
        sb.addField("checkoutShippingAddressUpdateV2")
        sb.builder.append("(shippingAddress:")
        shippingAddress.appendTo(sb.builder)
        sb.builder.append(",checkoutId:")
        QueryNode.appendQuotedString(sb.builder, cId.value)
        sb.builder.append(')')
        sb.builder.append('{')
        val fieldsBuilder = sb.builder
        val checkoutQuery = CheckoutSummaryQuery()
        fieldsBuilder.append("checkout")
        fieldsBuilder.append('{')
        QueryWriter.appendSelection(fieldsBuilder, checkoutQuery, '}', ',', "checkoutUserErrors")
        // user error fields: code, field, message
        androidx.constraintlayout.core.state.m_2.a(fieldsBuilder, '{', "code", ',', "field")
        androidx.constraintlayout.core.state.l_2.a(fieldsBuilder, ',', "message", '}')
        sb.builder.append('}')
    }

    override fun appendPageQuery(query: QueryBuilder) {
        val pageHandle = target as String?
        query.addField("page")
        val queryText = query.builder
        var firstArgument = true
        // The set is new on each call; adding a name already present throws.
        val set: MutableSet<String> = HashSet()
        if (pageHandle != null) {
            if (!set.add("handle")) {
                throw RuntimeException("Already specified argument handle")
            }
            // Clearing firstArgument marks the argument list as opened, so the parenthesis below
            // closes it; with a null handle page gets no argument list at all.
            firstArgument = false
            androidx.constraintlayout.core.state.l_2.a(queryText, '(', "handle", ':')
            QueryNode.appendQuotedString(query.builder, pageHandle)
        }
        // the argument list is only closed when it was opened
        if (!firstArgument) {
            queryText.append(')')
        }
        // The page selection of body, handle, title and onlineStoreUrl goes inside braces on the
        // builder that PageQuery wraps.
        query.builder.append('{')
        val pageQuery = PageQuery(query.builder)
        pageQuery.addField("body")
        pageQuery.addField("handle")
        pageQuery.addField("title")
        pageQuery.addField("onlineStoreUrl")
        query.builder.append('}')
    }

    override fun invoke(p1: Any?) {
        // The queue passes each listener as p1, and each receives the stored eventValue through
        // d0.
        val stateInfo = target as PlayerStateInfo
        (p1 as Player.c_2).d0(stateInfo.eventValue)
    }

    override fun onResponse(response: Any?) {
        val fetchCallback = target as BaseProductDetailActivity.KiwiCallback
        // A null or empty string reports false and any other text reports true; a response that is
        // not a String throws on the cast.
        val data = response as String?
        if (!TextUtils.isEmpty(data)) {
            (fetchCallback as KiwiResultHandler).onResult(true)
        } else {
            (fetchCallback as KiwiResultHandler).onResult(false)
        }
    }

    override fun onSuccess(result: Any?) {
        val messaging = target as FirebaseMessaging
        // A null message does nothing. Otherwise its intent is logged and a new handler with the
        // same FirebaseMessaging target is registered with messaging.g on the next task, so that
        // result comes back into this method.
        val message = result as CloudMessage?
        if (message != null) {
            NotificationLogger.logIntent(message.intent)
            messaging.d.c.getProxiedNotificationData()
                .addOnSuccessListener(messaging.g, MultiCallbackHandler(messaging))
        }
    }

}
