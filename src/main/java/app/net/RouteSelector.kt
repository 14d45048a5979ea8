/*
 * Chooses the proxies to try for one address, building the list once at construction.
 * `nextProxyIndex` tracks progress through that list, and `postponedRoutes` holds routes to retry
 * last. Selection walks one batch of routes with its own index.
 */
package app.net

import dl.ShareClickAction
import java.net.InetSocketAddress
import java.net.Proxy
import app.http.RouteDatabase
import rm.Address
import rm.EventListener
import rm.Route
import sm.Util

class RouteSelector(val address: Address, val routeDatabase: RouteDatabase, val call: RealCall, val eventListener: EventListener)
{

    var inetSocketAddresses: List<InetSocketAddress> = ShareClickAction.b
    var proxies: List<Proxy> = ShareClickAction.b
    val postponedRoutes = mutableListOf<Route>()
    var nextProxyIndex = 0

    init
    {
        val address = address
        val proxy = address.proxy
        // An explicit proxy is used alone. A URL without a host, or a selector returning null or
        // an empty list, falls back to NO_PROXY, so `proxies` is never empty.
        proxies = if (proxy != null) listOf(proxy) else  {
            val uri = address.url.toUri()
            if (uri.host == null) Util.immutableListOf(Proxy.NO_PROXY) else {
                val proxiesOrNull = address.proxySelector.select(uri)
                when
                {
                    proxiesOrNull.isNullOrEmpty() -> Util.immutableListOf(Proxy.NO_PROXY)
                    else -> Util.toImmutableList(proxiesOrNull)
                }
            }
        }

        nextProxyIndex = 0
    }

    /**
     * True while untried proxies remain or postponed routes are waiting.
     */
    operator fun hasNext(): Boolean = nextProxyIndex < proxies.size || postponedRoutes.isNotEmpty()

    class Selection(val routes: ArrayList<Route>)
    {
        var nextRouteIndex = 0
        operator fun hasNext() = nextRouteIndex < routes.size
    }
}
