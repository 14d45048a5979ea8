package storage

import preferences.AppPreferences

/**
 * The last payment sent for an order, kept across the provider's redirect so that its result can
 * still be sent when the app comes back without the payment in memory (see ActionObserver, which
 * takes it for 12 minutes).
 */
object PaymentCache {

    /** A payment sent at [timestamp] (milliseconds; 0 when there is none). */
    class LastPayment(@JvmField val timestamp: Long, @JvmField val paymentId: String?)

    @JvmStatic
    fun getLastPayment(): LastPayment =
        LastPayment(AppPreferences.settings.getLong(KEY_TIME, 0L), AppPreferences.settings.getString(KEY_ID, null))

    fun save(paymentId: String) {
        AppPreferences.settings.edit().putLong(KEY_TIME, System.currentTimeMillis()).putString(KEY_ID, paymentId).apply()
    }

    private const val KEY_TIME = "lastPaymentTime"
    private const val KEY_ID = "lastPaymentId"
}
