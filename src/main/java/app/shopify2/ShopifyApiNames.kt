package app.shopify2

import android.os.Handler
import app.shopify.ApiModels
import app.shopify.GraphCall
import app.shopify.GraphClient
import app.shopify.GraphResponse
import app.shopify.RetryPolicy
import app.shopify.ShopifyResponse
import com.belrito.BelritoApplication
import model.Customer

/*
 * The names ShopifyApi gives to the Storefront client and to the application's checkout state, each
 * the same member under the name the rest of the program uses (GraphClient.queryGraph/mutateGraph,
 * GraphCall.enqueue, BelritoApplication.checkout, ...).
 */

/** ShopifyApi's listeners: the Storefront result callback `onResult(success, payload...)`. */
typealias ServiceCallback = ResultCallback2

/** The Storefront client (the application's GraphClient). */
fun BelritoApplication.apiClient(): GraphClient = graphClient()

/** The current checkout, ShopifyApi's "basket". */
val BelritoApplication.basket: ApiModels.Basket?
    get() = checkout

/** Drops the current checkout. */
fun BelritoApplication.resetSession() = resetCheckout()

/** Variant id -> quantity of the cart. */
fun BelritoApplication.cartQuantities(): LinkedHashMap<String, Int> = getCartQuantities()

/** The stored customer's access token. */
fun Customer.customerToken(): String? = accessToken

fun GraphClient.apiRequest(query: ApiModels.QueryBuilder?): GraphCall = queryGraph(query)

fun GraphClient.graphQlCall(mutation: ApiModels.GraphQlMutation?): GraphCall = mutateGraph(mutation)

fun GraphCall.submit(callback: (ShopifyResponse) -> Any?): GraphCall = enqueue(callback)

fun GraphCall.enqueueWithPolicy(handler: Handler?, callback: (ShopifyResponse) -> Any?): GraphCall =
    enqueue(handler, callback)

fun GraphCall.submitWithRetry(handler: Handler?, retryPolicy: RetryPolicy, callback: (ShopifyResponse) -> Any?): GraphCall =
    enqueue(handler, retryPolicy, callback)

/** The answer of a successful call. */
val ShopifyResponse.SuccessResponse.payload: GraphResponse<*>
    get() = response

/** The answer's data: the QueryRoot of a query. */
val GraphResponse<*>.collection: Any?
    get() = data

/** The nodes a `nodes(ids:)` query answered. */
fun ApiModels.ProductCollection.products(): List<ApiModels.Response> = getNodes()

/** Whether the checkout is a guest's: one that no customer's e-mail is set on yet. */
fun ApiModels.Basket?.isGuest(): Boolean = this?.email == null

/** `productByHandle(handle:"...") { <fields> }`: the product a store link or key names. */
fun ApiModels.QueryBuilder.byKey(handle: String, fields: ApiModels.ProductFields): ApiModels.QueryBuilder {
    startField("productByHandle")
    builder.append("(handle:")
    com.shopify.graphql.support.Query.appendQuotedString(builder, handle)
    builder.append("){")
    fields.define(ApiModels.ProductQueryBuilder(builder))
    builder.append('}')
    return this
}
