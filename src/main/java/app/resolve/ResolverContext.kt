/*
 * Declares a resolver, extending x0_2, that exposes its l_2 context.
 */
package app.resolve

import nd.l_2
import xc.x0_2

interface ResolverContext : x0_2 {
    fun getContext(): l_2
}
