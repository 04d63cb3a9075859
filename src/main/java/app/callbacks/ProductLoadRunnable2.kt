/*
 * Either reloads a product detail screen (taskType 0, with arg1 and arg2 as the two string
 * arguments) or processes a product-by-ids response (any other taskType, with target as the
 * ShopifyResponse, arg1 as the query and arg2 as a BoolCallback). In the response path the
 * callback receives false directly on failure; on success the mapped products are saved and the
 * callback is passed on wrapped in ResultPostCallback.
 */
package app.callbacks

import analytics.BoolCallback
import analytics.ProductMapper
import analytics.SessionManager
import app.shopify.ApiModels.ProductCollection
import app.shopify.ApiModels.ProductItem
import app.shopify.ApiModels.QueryBuilder
import app.shopify.ShopifyResponse
import app.shopify2.AppInitializer
import app.shopify2.ErrorLogger
import com.belrito.base.activity.BaseProductDetailActivity
import com.belrito.base.model.Product
import io.realm.m0_2
import java.util.ArrayList

class ProductLoadRunnable2(
    val target: Any?,
    val arg1: Any?,
    val arg2: Any?,
    val taskType: Int
) : Runnable {

    override fun run() {
        when (taskType) {
            0 -> (target as BaseProductDetailActivity).loadProduct(
                arg1 as String?, arg2 as String?,
                0,
            )
            else -> {
                val response = target as ShopifyResponse
                val query = arg1 as QueryBuilder
                val productsCallback = arg2 as BoolCallback
                when (response) {
                    is ShopifyResponse.SuccessResponse -> {
                        // A success carrying errors is still treated as data when isAccessDenied
                        // holds, so only errors that are not access-denied end with false.
                        if (response.result.hasErrors
                            && !AppInitializer.isAccessDenied(response)
                        ) {
                            ErrorLogger.logError(query, response, "Shopify", "getShopifyProductsByIds", null)
                            productsCallback.onResult(false)
                        } else {
                            val products: MutableList<Product> = ArrayList()
                            val productCollection = response.result.data as ProductCollection
                            // Null entries and items ProductMapper cannot map are skipped; an
                            // empty result still reaches saveProducts with an empty list.
                            for (item in productCollection.getProducts()) {
                                if (item != null) {
                                    val product: Product? = ProductMapper.map(item as ProductItem)
                                    if (product != null) {
                                        products.add(product)
                                    }
                                }
                            }
                            m0_2.U()
                            SessionManager.saveProducts(
                                products,
                                AppInitializer.ResultPostCallback(
                                    productsCallback
                                )
                            )
                        }
                    }
                    else -> {
                        // Every non-success response is logged with the same tags as the error
                        // case above and reports false.
                        ErrorLogger.logError(query, response, "Shopify", "getShopifyProductsByIds", null)
                        productsCallback.onResult(false)
                    }
                }
            }
        }
    }
}
