package androidx.activity

import com.app.tgtg.activities.donations.DonationActivity

/**
 * A delayed task of the app, chosen by [kind]. Kind 5: the target is a DonationActivity whose
 * donation item is loaded again (posted 500 ms after a payment cancel).
 */
class g(private val kind: Int, private val target: Any) : Runnable {
    override fun run() {
        when (kind) {
            5 -> (target as DonationActivity).reloadDonation()
        }
    }
}
