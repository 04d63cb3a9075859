/*
 * Gathers the app's static entry points for the Shopify store. Each builds a GraphQL query or
 * mutation through ApiModels, prefixed with the contexts from ShopUtils.allContextList(), sends it
 * through the application singleton's API client (graphClient for fetchCustomer) and hands the
 * response to a handler object that reports to the caller's callback. Several calls first check
 * the singleton's basket; when it is null they reset the session and send nothing. Product fetches
 * map results into ProductItem lists and store them through SessionManager. Delivery options alone
 * go over REST, on the Volley queue kept in deliveryQueue.
 */
package app.shopify2

import analytics.BooleanListener
import analytics.ProductMapper
import analytics.SessionManager
import analytics.ShopUtils
import android.content.Context
import android.text.TextUtils
import androidx.annotation.NonNull
import app.shopify2.ShippingAddressMutation as MultiCallbackHandler
import app.shopify2.CheckoutEmailMutation as ShowcaseWebListener
import com.android.volley.RequestQueue
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.appsflyer.internal.CheckoutDataTask
import com.belrito.BelritoApplication
import fields.CheckoutFieldWriter
import app.support.ListOptions
import filters.VariantFilter
import app.shopify2.PaymentFields as PaymentCodec
import app.shopify2.CustomerMutationDispatcher as ResultDispatcher2
import app.shopify2.CheckoutCompleteCallback as CheckoutStatusHandler
import com.shopify.graphql.support.ID as GraphId
import com.shopify.graphql.support.Input
import app.belrito.query.CustomerAddressHandler
import handlers.KeyFragment
import app.shopify2.ShippingAddressMutation as LoginCallback
import io.realm.Realm
import model.ProductItem
import app.shopify.ApiModels
import app.shopify.RetryPolicy
import app.shopify.ShopifyResponse
import sorting.SortOrder
import app.shopify2.CustomerTokenCreateMutation as CallbackHolder
import tasks.CheckoutInputWriter
import tasks.CheckoutUpdateWriter
import tasks.DeliveryOptionsListener
import typetoken.TypeToken
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.regex.Pattern
import kotlin.math.min

object ShopifyApi {

	/**
	 * Built from the application context on the first fetchDeliveryOptions call, so it holds no
	 * activity, and reused by every later call.
	 */
	private var deliveryQueue: RequestQueue? = null

	/**
	 * Adapts a BooleanListener to ResultCallback: only the success flag is passed on, and any
	 * extra objects are dropped.
	 */
	class BooleanResultCallback(val fn: BooleanListener) : ResultCallback {
		override fun onResult(successful: Boolean, vararg objects: Any?) {
			fn.onToggle(successful)
		}
	}

	/**
	 * The empty subclass fixes ArrayList<ProductItem?>? as its superclass's type argument, where
	 * the generic type stays readable at runtime.
	 */
	class ItemListTypeToken : TypeToken<ArrayList<ProductItem?>?>()

	/**
	 * Links the signed-in customer to the basket's checkout. The customer token is read from Realm
	 * first. With a token and a basket, the mutation is enqueued and CustomerMutationDispatcher
	 * reports to resultFn; otherwise the miss is logged and resultFn gets false at once, on the
	 * calling thread.
	 */
	@JvmStatic
	fun associateCustomerWithCheckout(resultFn: ResultCallback) {
		val realm = Realm.getDefaultInstance()
		val customerToken =
			SessionManager
				.getCustomer(realm)
				.customerToken()
		/**
		 * The token string has already been read, so closing the Realm here leaves it usable for
		 * the request below.
		 */
		realm.close()

		if (!TextUtils.isEmpty(customerToken) && BelritoApplication.instance.basket != null) {
			val checkoutRequest =
				ApiModels.mutation(
					ShopUtils.allContextList(),
					CustomerAssociateQuery(customerToken, 1)
				)

			BelritoApplication
				.instance
				.apiClient()
				.graphQlCall(checkoutRequest)
				.enqueue(
					ResultDispatcher2(
						resultFn,
						checkoutRequest,
						1
					)
				)
		} else {
			ErrorLogger.log(
				"token is empty or checkout is null",
				"didn't call service",
				"Shopify",
				"checkoutCustomerAssociateV2",
				null
			)
			resultFn.onResult(false)
		}
	}

	/**
	 * Queries the products of collectionId; CollectionItemsCallback is given the query, the
	 * callback and a new empty item list.
	 */
	@JvmStatic
	fun fetchItemsWithCallback(
		collectionId: String,
		callback: BooleanListener
	) {
		val items = ArrayList<ProductItem?>()

		val query = ApiModels.query(
			ShopUtils.allContextList(),
			ProductByCollectionQuery(collectionId)
		)

		BelritoApplication
			.instance
			.apiClient()
			.apiRequest(query)
			.submit(
				CollectionItemsCallback(
					query,
					callback,
					items
				)
			)
	}

	@JvmStatic
	fun fetchDeliveryOptions(context: Context, resultFn: ResultCallback) {
		val queue: RequestQueue = deliveryQueue
			?: Volley.newRequestQueue(context.applicationContext).also { deliveryQueue = it }
		val builder = StringBuilder("https://")
			.append(SessionManager.getShopSettings(Realm.getDefaultInstance()).getDomain())
			.append("/api/checkouts/")

		val id = BelritoApplication.instance.checkout.id
		val checkoutId: String?
		if (id == null) {
			checkoutId = null
		} else {
			val decoded = ShopUtils.decodeGid(id)
			checkoutId = try {
				val stripped = decoded.replace("gid://shopify/Checkout/", "")
				if (stripped.contains("?key")) {
					// The backslashes escape ? so the regex matches the literal text ?key.
					Pattern.compile("\\?key").split(stripped)[0]
				} else {
					stripped
				}
			} catch (e: Exception) {
				// If anything in the try throws, the prefix-stripped text is used whole.
				decoded.replace("gid://shopify/Checkout/", "")
			}
		}
		val url = builder.append(checkoutId).append("/delivery_options.json").toString()

		// Method 0 is Volley's Request.Method.GET, and the body is null. DeliveryOptionsListener
		// takes the parsed response, and CheckoutDataTask, in the error-listener slot, takes
		// failures.
		queue.add(object : JsonObjectRequest(
			0,
			url,
			null,
			DeliveryOptionsListener(resultFn),
			CheckoutDataTask(resultFn)
		) {
			// Volley asks for the headers when it sends the request, so the storefront token is
			// read from Realm at that moment.
			override fun getHeaders(): MutableMap<String, String> {
				val headers = HashMap<String, String>()
				headers["content-type"] = "application/json"
				headers["accepts"] = "*/*"
				headers["x-shopify-checkout-version"] = "2019-03-18"
				headers["X-Shopify-Storefront-Access-Token"] =
					SessionManager.getShopSettings(Realm.getDefaultInstance()).getStorefrontAccessToken()
				return headers
			}
		})
	}

	/**
	 * Sends CustomerAssociateQuery with checkoutToken and 0, with an empty context list and
	 * without the token and basket checks of associateCustomerWithCheckout;
	 * CustomerMutationDispatcher reports to fn.
	 */
	@JvmStatic
	fun loadCheckoutByToken(
		checkoutToken: String,
		fn: ResultCallback
	) {
		val shopifyRequest =
			ApiModels.mutation(
				emptyList<Any>(),
				CustomerAssociateQuery(checkoutToken, 0)
			)

		BelritoApplication
			.instance
			.apiClient()
			.graphQlCall(shopifyRequest)
			.enqueue(
				ResultDispatcher2(
					fn,
					shopifyRequest,
					0
				)
			)
	}

	@JvmStatic
	fun queryWithTimeout(activity: Context, fn: ServiceCallback) {
		// With no basket, createCheckoutQuery resets the session and returns null; the method then
		// returns and fn is never called.
		val query = createCheckoutQuery() ?: return
		val call = BelritoApplication
			.instance
			.apiClient()
			.apiRequest(query)

		// The policy is built with 1000 ms as its time argument, RetryConfigurer adds its settings
		// for fn, and ShippingRatesCallback, given fn and activity, receives the result.
		val builder = RetryPolicy.Builder<ApiModels.ProductCollection>(
			1000L,
			TimeUnit.MILLISECONDS
		)
		RetryConfigurer(fn, 0).invoke(builder)
		val retryPolicy = builder.build()

		call.submitWithRetry(
			null,
			retryPolicy,
			ShippingRatesCallback(fn, activity)
		)
	}

	/**
	 * [queryWithTimeout] for a callback of the [ResultCallback3] shape, such as the review
	 * screen's UiCallback, which shows the review once the rates are ready.
	 */
	@JvmStatic
	fun queryWithTimeout(activity: Context, fn: ResultCallback3) {
		// Forwards the success flag and spreads the payload array back into varargs, so fn sees
		// the same arguments.
		queryWithTimeout(activity, object : ServiceCallback {
			override fun onResult(success: Boolean, vararg payload: Any?) = fn.onResult(success, *payload)
		})
	}

	/**
	 * The shipping rates of the current checkout ([checkoutId] names it), for the address step:
	 * polled as [queryWithTimeout] does; the rate list, or the reason there is none, goes to
	 * [callback].
	 */
	@JvmStatic
	fun fetchShippingRates(checkoutId: GraphId?, callback: ResultCallback3) {
		// The application object serves as the Context, so no activity is needed.
		queryWithTimeout(BelritoApplication.instance, object : ServiceCallback {
			override fun onResult(success: Boolean, vararg payload: Any?) = callback.onResult(success, *payload)
		})
	}

	/* ================================================================================ */
	@JvmStatic
	fun createCheckoutQuery(): ApiModels.QueryBuilder? =
		if (BelritoApplication.instance.basket == null) {
			// No basket: the session is reset and null is returned, which queryWithTimeout takes
			// as the signal to send nothing.
			BelritoApplication.instance.resetSession()
			null
		} else {
			ApiModels.query(
				ShopUtils.allContextList(),
				SortOrder.DEFAULT
			)
		}

	@JvmStatic
	fun buildCheckoutRequest(
		checkoutId: GraphId,
		address: ApiModels.AddressInput
	): ApiModels.GraphQlMutation? {
		return ApiModels.mutation(
			ShopUtils.allContextList(),
			CheckoutInputWriter(
				checkoutId,
				address,
				2
			)
		)
	}

	/**
	 * The card payment's completion (`checkoutCompleteWithCreditCardV2`) as CheckoutCompleteHandler
	 * logs it when the payment fails.
	 */
	@JvmStatic
	fun buildCheckoutRequest(
		checkoutId: GraphId,
		payment: ApiModels.CreditCardPaymentInput
	): ApiModels.GraphQlMutation? {
		return ApiModels.mutation(ShopUtils.allContextList()) { mutation ->
			mutation.startField("checkoutCompleteWithCreditCardV2")
			// The field is written by hand as
			// checkoutCompleteWithCreditCardV2(checkoutId:"<id>",payment:<input>).
			// appendQuotedString quotes and escapes the id, and payment.appendTo writes the input
			// object.
			mutation.builder.append("(checkoutId:")
			com.shopify.graphql.support.Query.appendQuotedString(mutation.builder, checkoutId.toString())
			mutation.builder.append(",payment:")
			payment.appendTo(mutation.builder)
			// The selection asks for the checkout id, checkoutUserErrors with code, field and
			// message, and the payment's id, readiness, error message and resulting order id and
			// name.
			mutation.builder.append("){checkout{id},checkoutUserErrors{code,field,message},payment{id,ready,errorMessage,checkout{id,order{id,name}}}}")
		}
	}


	@JvmStatic
	fun fetchCheckoutById(
		checkoutId: String,
		listener: ServiceCallback
	) {
		val query = ApiModels.query(
			ShopUtils.allContextList(),
			CheckoutByIdQuery(
				checkoutId
			)
		)
		BelritoApplication
			.instance
			.apiClient()
			.apiRequest(query)
			.submit(ArticleConverter(listener))
	}

	/**
	 * Builds the query text by hand: the keyword, each context after a space, then the node
	 * selection inside braces. Example: with contexts A and B it reads query A B {<node for
	 * checkoutId with PaymentCodec.FIELDS>}. The closing brace must be appended after node writes
	 * its fields, since both write to builder.
	 */
	@JvmStatic
	fun buildQueryWithFields(checkoutId: GraphId): ApiModels.QueryBuilder {
		val contexts = ShopUtils.allContextList()
		val builder = StringBuilder("query")
		for (context in contexts) {
			builder.append(" " + context.toString())
		}
		builder.append(" {")
		// the query builder writes its fields into the same StringBuilder
		val query = ApiModels.QueryBuilder(builder)
		query.node(checkoutId, PaymentCodec.FIELDS)
		builder.append('}')
		return query
	}

	/**
	 * Handles one answered request of a multi-request fetch. It maps the response's products to
	 * ProductItem in the app currency, saves the derived categories and the items, and calls
	 * callback only when counter equals expected. run requires response to be a SuccessResponse
	 * whose collection is a ProductCollection; any other value makes the cast throw
	 * ClassCastException.
	 */
	class FetchItemsWithCounterTask :
		Runnable {
		val response: ShopifyResponse
		val items: ArrayList<ProductItem?>
		val counter: AtomicInteger
		val expected: Int
		val callback: BooleanListener

		constructor(
			response: ShopifyResponse,
			items: ArrayList<ProductItem?>,
			counter: AtomicInteger,
			expected: Int,
			callback: BooleanListener
		) {
			this.response = response
			this.items = items
			this.counter = counter
			this.expected = expected
			this.callback = callback
		}

		override fun run() {
			val products =
				((response as ShopifyResponse.SuccessResponse).payload.collection as ApiModels.ProductCollection)
					.products()

			items.addAll(
				ProductMapper.mapAll(
					products,
					BelritoApplication.instance.currencyCode
				)
			)
			// This batch answered: counted here, as the failed batches are in CollectionsByIdsHandler,
			// under the same lock, so that only the last one to count finds the batch finished.
			synchronized(counter) {
				counter.incrementAndGet()
				Realm.getDefaultInstance()
				SessionManager.saveResults(ProductMapper.toCategories(products, BelritoApplication.instance.categoryList))
				SessionManager.saveCartItems(
					items,
					ResultCallback { success, _ ->
						if (counter.get() == expected) {
							callback.onToggle(success)
						}
					}
				)
			}
		}
	}

	/**
	 * Single-request form of FetchItemsWithCounterTask: the same mapping, saving and cast
	 * precondition, with listener told the save's result directly.
	 */
	class FetchItemsTask(
		val response: ShopifyResponse,
		val items: ArrayList<ProductItem?>,
		val listener: BooleanListener
	) :
		Runnable {
		override fun run() {
			val products =
				((response as ShopifyResponse.SuccessResponse).payload.collection as ApiModels.ProductCollection).products()

			items.addAll(
				ProductMapper.mapAll(
					products,
					BelritoApplication.instance.currencyCode
				)
			)
			Realm.getDefaultInstance()
			SessionManager.saveResults(ProductMapper.toCategories(products, BelritoApplication.instance.categoryList))
			SessionManager.saveCartItems(
				items,
				ResultCallback { success, _ -> listener.onToggle(success) }
			)
		}
	}

	/** [associateCustomerWithCheckout] for the basket's callbacks written as a [ResultCallback2]. */
	@JvmStatic
	fun associateCustomerWithCheckout(resultFn: ResultCallback2) =
		associateCustomerWithCheckout(ResultCallback { success, payload -> resultFn.onResult(success, *payload) })

	/**
	 * Loads the basket's cart: the basket lives on the device, so its rows are sent to the store
	 * again as the cart's checkout ([updateLineItems]) and [resultFn] hears the answer.
	 */
	@JvmStatic
	fun loadCart(resultFn: ResultCallback2) =
		updateLineItems(ResultCallback { success, payload -> resultFn.onResult(success, *payload) })

	/**
	 * Sends the basket's quantities as the checkout's line items. Each key of cartQuantities()
	 * becomes a GraphId, and entries below 1 are skipped, so {A=2, B=0} yields one line item: 2 of
	 * A. Nothing is sent, and resultFn is not called, unless a current country with a code is set;
	 * that code goes into the input's customerInput.
	 */
	@JvmStatic
	fun updateLineItems(resultFn: ResultCallback) {
		val lineItems = ArrayList<ApiModels.LineItemInput>()
		val items =
			BelritoApplication.instance.cartQuantities()

		for (key in items.keys) {
			val quantity = items[key]!!
			if (quantity.toInt() < 1) {
				continue
			}

			lineItems.add(
				ApiModels.LineItemInput(
					quantity.toInt(),
					GraphId(key)
				)
			)
		}

		if (BelritoApplication.instance.getCurrentCountry() != null &&
			BelritoApplication.instance.getCurrentCountry().code != null
		) {
			val checkoutInput = ApiModels.CheckoutCreateInput()
			checkoutInput.customerInput = Input.value(
				ApiModels.CheckoutDataInput(
					ApiModels.CountryCode.fromGraphQl(
						BelritoApplication.instance.getCurrentCountry().code
					)
				)
			)
			checkoutInput.lineItems = Input.value(lineItems)

			val checkoutRequest =
				ApiModels.mutation(
					ShopUtils.allContextList(),
					CheckoutUpdateWriter(checkoutInput)
				)

			BelritoApplication
				.instance
				.apiClient()
				.graphQlCall(checkoutRequest)
				.enqueue(
					MainThreadProductPoster(
						checkoutRequest,
						resultFn
					)
				)
		}
	}



	/**
	 * Loads products by id and stores them, at most 50 ids per request. A null or empty list
	 * reports success at once, without a request. Up to 50 ids go in one request handled by
	 * CollectionsCallback. Larger lists are split into batches that share one counter, and each
	 * CollectionsByIdsHandler is given that counter and the batch count.
	 */
	@JvmStatic
	fun fetchProductsInBatches(
		productIds: ArrayList<String>?,
		listener: BooleanListener
	) {

		if (productIds != null && productIds.size > 0) {
			val ids = ArrayList<GraphId>()
			for (pid in productIds) {
				ids.add(GraphId(pid))
			}

			if (ids.size > 50) {
				// division is ids.size / 50 rounded up: 120 ids give 2 remainder 20, so 3 batches,
				// and part = 122 / 3 = 40 gives slices 0–40, 40–80 and 80–120. With 101 ids the
				// batches hold 34, 34 and 33. Because division is at least ids.size / 50, part
				// never exceeds 50.
				var division = ids.size / 50
				if (ids.size % 50 > 0) {
					division += 1
				}
				// rounded up so the last batch also takes the remaining ids
				val part = (ids.size + division - 1) / division

				val counter = AtomicInteger()
				var i = 0
				while (i < division) {
					val items = ArrayList<ProductItem?>()

					// subList is a view into ids; the min clamps the last slice's end to ids.size.
					val partList =
						ids.subList(
							part * i,
							min(
								(part * (i + 1)).toDouble(),
								ids.size.toDouble()
							).toInt()
						)

					// The same hand-built query text as buildQueryWithFields, with a nodes
					// selection for this slice.
					val contexts = ShopUtils.allContextList()
					val builder = StringBuilder("query")
					for (context in contexts) {
						builder.append(" " + context.toString())
					}
					builder.append(" {")
					val query = ApiModels.QueryBuilder(builder)
					query.nodes(partList, ListOptions.PRODUCTS_OR_COLLECTIONS)
					builder.append('}')

					BelritoApplication
						.instance
						.apiClient()
						.apiRequest(query)
						.submit(
							CollectionsByIdsHandler(
								query,
								counter,
								division,
								listener,
								items
							)
						)
					i++
				}
			} else {
				val items = ArrayList<ProductItem?>()

				val contexts = ShopUtils.allContextList()
				val builder = StringBuilder("query")
				for (context in contexts) {
					builder.append(" " + context.toString())
				}
				builder.append(" {")
				val query = ApiModels.QueryBuilder(builder)
				query.nodes(ids, ListOptions.PRODUCTS_OR_COLLECTIONS)
				builder.append('}')

				BelritoApplication
					.instance
					.apiClient()
					.apiRequest(query)
					.submit(
						CollectionsCallback(
							query,
							listener,
							items
						)
					)
			}
		} else {
			listener.onToggle(true)
		}
	}

	@JvmStatic
	fun fetchByKey(
		key: String?,
		listener: ServiceCallback
	) {
		// A null key is answered at once with false and an empty string, without a request.
		if (key == null) {
			listener.onComplete(false, "")
			return
		}

		val contexts = ShopUtils.allContextList()
		val builder = StringBuilder("query")
		for (context in contexts) {
			builder.append(" " + context.toString())
		}
		builder.append(" {")
		val query = ApiModels.QueryBuilder(builder)
		query.byKey(key, KeyFragment.FIELDS)
		builder.append('}')

		BelritoApplication
			.instance
			.apiClient()
			.apiRequest(query)
			.submit(
				KeyLookupCallback(
					query,
					listener
				)
			)
	}

	/**
	 * All ids go in a single request with no batching, and NodesResultHandler reports to listener.
	 */
	@JvmStatic
	fun fetchVariantsByIds(
		productIds: ArrayList<String>,
		listener: ServiceCallback
	) {
		var ids: ArrayList<GraphId>

		ids = ArrayList()
		for (pid in productIds) {
			ids.add(GraphId(pid))
		}

		val contexts = ShopUtils.allContextList()
		val builder = StringBuilder("query")
		for (context in contexts) {
			builder.append(" " + context.toString())
		}
		builder.append(" {")
		val query = ApiModels.QueryBuilder(builder)
		query.nodes(ids, VariantFilter.NODES)
		builder.append('}')

		BelritoApplication
			.instance
			.apiClient()
			.apiRequest(query)
			.submit(
				NodesResultHandler(
					listener,
					query,
					0
				)
			)
	}

	/**
	 * The checkout web views' check whether checkout [checkoutId] is complete (the same query as
	 * [fetchProductById]); [listener] hears the answer.
	 */
	@JvmStatic
	fun getCheckout(checkoutId: GraphId?, listener: ResultCallback3) = fetchProductById(checkoutId, object : ServiceCallback {
		override fun onResult(success: Boolean, vararg payload: Any?) = listener.onResult(success, *payload)
	})

	/**
	 * The query comes from ProductTitleHandlerFactory, and its answer goes to
	 * CheckoutStatusHandler, an import of CheckoutCompleteCallback; getCheckout uses this method
	 * for its checkout check.
	 */
	@JvmStatic
	fun fetchProductById(
		productId: GraphId?,
		listener: ServiceCallback
	) {
		val query = ApiModels.query(
			ShopUtils.allContextList(),
			ProductTitleHandlerFactory(productId, 0)
		)
		BelritoApplication
			.instance
			.apiClient()
			.apiRequest(query)
			.submit(
				CheckoutStatusHandler(
					query,
					listener,
					0
				)
			)
	}

	/**
	 * Sends a mutation built by CallbackHolder, an import of CustomerTokenCreateMutation, from a
	 * CustomerCredentials made of key and value; MainThreadResultForwarder passes the result to
	 * listener.
	 */
	@JvmStatic
	fun addCustomAttributes(
		key: String,
		value: String,
		listener: ServiceCallback
	) {
		val attribute = ApiModels.CustomerCredentials(key, value)
		val query = ApiModels.mutation(
			ShopUtils.allContextList(),
			CallbackHolder(attribute)
		)

		val q =
			BelritoApplication
				.instance
				.apiClient()
				.graphQlCall(query)

		val x =
			MainThreadResultForwarder(
				listener,
				query
			)

		q.enqueue(x)
	}

	/**
	 * Reads the signed-in customer (by [accessToken]) with the default and saved addresses;
	 * [listener] gets the default address, else the first saved one (DefaultAddressHandler), or
	 * false. The review step builds the billing address from it.
	 */
	@JvmStatic
	fun fetchCustomer(accessToken: String?, listener: ResultCallback3) {
		val query = ApiModels.query(ShopUtils.allContextList()) { q ->
			q.customer(accessToken, app.belrito.query.GraphQlFragments.FRAGMENT_1)
		}
		val handler = DefaultAddressHandler(query, object : BoolCallback {
			override fun onResult(success: Boolean, vararg payload: Any?) = listener.onResult(success, *payload)
		})
		// Unlike the other calls, this one goes through graphClient().queryGraph instead of
		// apiClient().
		BelritoApplication.instance.graphClient().queryGraph(query).enqueue(handler)
	}

	@JvmStatic
	fun fetchCheckoutCustomer(
		customer: ApiModels.AddressItem,
		listener: ServiceCallback
	) {
		val id = customer.id

		// With no stored customer, an empty string is sent as the token.
		val token: String? =
			if (SessionManager.getCustomer(Realm.getDefaultInstance()) != null) {
				SessionManager.getCustomer(
					Realm.getDefaultInstance()
				)
					.customerToken()
			} else {
				""
			}

		// CustomerAddressHandler builds the mutation from the token and the address id, and
		// SetDefaultAddressCallback reports to listener.
		val query = ApiModels.mutation(
			ShopUtils.allContextList(),
			CustomerAddressHandler(
				token,
				id
			)
		)

		val q =
			BelritoApplication
				.instance
				.apiClient()
				.graphQlCall(query)

		val x = SetDefaultAddressCallback(
			query,
			listener
		)

		q.enqueue(x)
	}

	/** The same default-address update for a ResultCallback3 listener (ShippingCompleteTask's ShippingCallback). */
	@JvmStatic
	fun fetchCheckoutCustomer(
		customer: ApiModels.AddressItem,
		listener: ResultCallback3
	) = fetchCheckoutCustomer(customer, ServiceCallback { success, payload -> listener.onResult(success, *payload) })

	@JvmStatic
	fun updateCheckoutField(
		key: String,
		value: String,
		listener: ServiceCallback
	) {
		// Sent as a query through apiRequest, not as a mutation; QueryResultForwarder passes the
		// answer to listener.
		val query = ApiModels.query(
			ShopUtils.allContextList(),
			CheckoutFieldWriter(
				key,
				value
			)
		)
		BelritoApplication
			.instance
			.apiClient()
			.apiRequest(query)
			.submit(QueryResultForwarder(listener))
	}

	/**
	 * Returns null only when there is no basket, after resetting the session. MultiCallbackHandler
	 * and LoginCallback are both imports of ShippingAddressMutation, so a signed-in basket and a
	 * guest basket (or one whose isGuest() is null) get the same mutation built from checkout.
	 */
	@JvmStatic
	@NonNull
	fun buildCheckoutRequestFromInput(
		checkout: ApiModels.AddressInput
	): ApiModels.GraphQlMutation? =
		if (BelritoApplication.instance.basket != null
			&& BelritoApplication.instance.basket
				.isGuest() != null
			&& !BelritoApplication.instance.basket.isGuest()
		) {
			ApiModels.mutation(
				ShopUtils.allContextList(),
				MultiCallbackHandler(
					checkout
				)
			)
		} else {
			if (BelritoApplication.instance.basket == null) {
				BelritoApplication.instance.resetSession()
				null
			} else {
				ApiModels.mutation(
					ShopUtils.allContextList(),
					LoginCallback(
						checkout
					)
				)
			}
		}

	/**
	 * Without a basket, the session is reset and listener is never called. Otherwise the mutation
	 * comes from ShowcaseWebListener, an import of CheckoutEmailMutation, given after. It is sent
	 * through enqueueWithPolicy with null as its first argument, and ShippingLinesHandler, given
	 * 1, receives the answer.
	 */
	@JvmStatic
	fun fetchCollectionProducts(
		after: String?,
		listener: ServiceCallback
	) {
		if (BelritoApplication.instance.basket == null) {
			BelritoApplication.instance.resetSession()
			return
		}

		val query = ApiModels.mutation(
			ShopUtils.allContextList(),
			ShowcaseWebListener(after)
		)

		val q =
			BelritoApplication
				.instance
				.apiClient()
				.graphQlCall(query)

		val n = ShippingLinesHandler(
			query,
			listener,
			1
		)

		q.enqueueWithPolicy(
			null,
			n
		)
	}

	/**
	 * Builds the same CustomerAssociateQuery mutation with 1, answered by
	 * CustomerMutationDispatcher, as associateCustomerWithCheckout does, but with after as the
	 * token and no token or basket checks.
	 */
	@JvmStatic
	fun fetchCustomerOrders(
		after: String?,
		listener: ServiceCallback
	) {
		val mutation = ApiModels.mutation(
			ShopUtils.allContextList(),
			CustomerAssociateQuery(after, 1)
		)

		val q =
			BelritoApplication
				.instance
				.apiClient()
				.graphQlCall(mutation)

		val responseHandler = ResultDispatcher2(
			listener,
			mutation,
			1
		)

		q.enqueue(responseHandler)
	}

	/**
	 * Sends a mutation the caller has already built; MutationResultHandler, given 0, reports to
	 * listener.
	 */
	@JvmStatic
	fun executeRequest(
		mutation: ApiModels.GraphQlMutation,
		listener: ServiceCallback
	) {
		val q =
			BelritoApplication
				.instance
				.apiClient()
				.graphQlCall(mutation)

		val handler = MutationResultHandler(
			mutation,
			listener,
			0
		)

		q.enqueue(handler)
	}

	/**
	 * Without a basket, the session is reset, nothing is sent and listener is not called.
	 * Otherwise CheckoutDataTask builds the mutation from updateInput, which may be null. It goes
	 * out as in fetchCollectionProducts, with ShippingLinesHandler given 0.
	 */
	@JvmStatic
	fun submitCheckoutUpdate(
		updateInput: ApiModels.ShippingOption?,
		listener: ServiceCallback
	) {
		val mutation: ApiModels.GraphQlMutation?

		if (BelritoApplication.instance.basket == null) {
			BelritoApplication.instance.resetSession()
			mutation = null
		} else {
			mutation = ApiModels.mutation(
				ShopUtils.allContextList(),
				CheckoutDataTask(updateInput)
			)
		}

		if (mutation != null) {
			val q =
				BelritoApplication
					.instance
					.apiClient()
					.graphQlCall(mutation)

			val n =
				ShippingLinesHandler(
					mutation,
					listener,
					0
				)

			q.enqueueWithPolicy(
				null,
				n
			)
		}
	}
}
