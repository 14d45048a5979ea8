/*
 * Updates the repository's time skew, then refreshes the order only after that update returns. The
 * !! throws when repository is null, so the refresh does not run.
 */
package app.orderview

import com.app.tgtg.activities.orderview.OrderViewModel

class TimeSkewJob(
    private val viewModel: OrderViewModel,
) {
    suspend fun run() {
        viewModel.repository!!.updateTimeSkew()
        viewModel.refreshOrder()
    }
}
