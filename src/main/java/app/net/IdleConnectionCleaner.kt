/*
 * Evicts idle connections from a pool and reports when the next pass is due. One pass checks each
 * connection under its own lock, counting in-use and idle ones and tracking the one idle longest.
 * That connection is removed and its socket closed if it has passed the keep-alive time or idle
 * connections exceed the limit.
 */
package app.net

import sm.Util
import um.Task

class IdleConnectionCleaner(val pool: ConnectionPool, name: String) : Task(name, true)
{
    /**
     * Returns 0 after an eviction attempt, the time left until the oldest idle connection expires,
     * the full keep-alive time when all are in use, or -1 for an empty pool.
     */
    override fun runCleanup() : Long
    {
        val pool = pool
        val nowNs = System.nanoTime()

        //variables for the statistics
        var inUseConnectionCount  = 0
        var idleConnectionCount   = 0
        // Starting at MIN_VALUE ensures the first idle connection found becomes the candidate.
        var longestIdleDuration   = Long.MIN_VALUE
        var longestIdleConnection: RealConnection? = null

        for (connection: RealConnection in pool.connections)
        {
            synchronized(connection)
            {
                if (pool.cleanup(connection, nowNs) > 0)
                    ++inUseConnectionCount
                else
                {
                    ++idleConnectionCount
                    val idleDurationNs = nowNs - connection.idleAtNanos
                    if (idleDurationNs > longestIdleDuration)
                    {
                        longestIdleDuration = idleDurationNs
                        longestIdleConnection = connection
                    }
                }
            }
        }

        return when
        {
            // For example, with a 300 s keep-alive, one connection idle for 320 s is evicted. With
            // a limit of 5 idle connections, a sixth idle one forces eviction of the oldest even
            // if it is fresh.
            longestIdleDuration >= pool.keepAliveDurationNs || idleConnectionCount > pool.maxIdleConnections ->
            {
                val connection = longestIdleConnection!!
                synchronized(connection)
                {

                    // Both checks repeat the scan's assumptions under the lock. Each returns 0
                    // without evicting if the connection gained calls or its idle timestamp moved
                    // since the scan.
                    if (connection.calls.isNotEmpty()) return 0
                    if (connection.idleAtNanos + longestIdleDuration != nowNs) return 0
                        connection.noNewExchanges = true
                    pool.connections.remove(connection)
                }

                // The socket is closed after leaving the lock.
                Util.closeQuietly(connection.socket!!)

                when
                {
                    pool.connections.isNotEmpty() -> 0L
                    else ->
                    {
                        // Once the pool is empty, the queued cleanup tasks are cancelled.
                        pool.cleanupQueue.cancelAll()
                        0L
                    }
                }

            }
            // For example, a 300 s keep-alive with the oldest connection idle for 120 s schedules
            // the next pass in 180 s.
            idleConnectionCount > 0 -> pool.keepAliveDurationNs - longestIdleDuration
            inUseConnectionCount > 0 -> pool.keepAliveDurationNs
            else -> -1
        }

    }

}
