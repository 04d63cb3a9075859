package app.queries

import app.shopify.ApiModels
import com.belrito.BelritoApplication

/**
 * The read of the current checkout once its web payment is done (MultiTaskRunnable kind 3):
 * `node(id: <checkout id>) { ... on Checkout { id ready order { id } } }`. The call is sent again
 * while `ready` is false (ReadyChecker), and the order read last is the one tracked as the purchase.
 */
object SchemaCallback : ApiModels.QueryBuilderSpec {
    override fun define(query: ApiModels.QueryBuilder) {
        val checkout = BelritoApplication.instance.checkout ?: return
        query.node(checkout.id) { node ->
            node.onCheckout { fields ->
                fields.field("ready")
                fields.startField("order")
                ApiModels.SelectionWriter(fields.builder.append('{'))
                fields.builder.append('}')
            }
        }
    }
}
