/*
 * Lambda-friendly factory that turns an l_2 context into a ResolverContext.
 */
package app.resolve

import nd.l_2

fun interface ResolverFactory {
    fun create(context: l_2): ResolverContext
}
