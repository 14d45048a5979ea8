/*
 * Records the token of a card saved without biometrics, then starts payment. The token from the
 * payment view model's biometrics response is appended to the user's comma-separated list in
 * preferences. With no response a thrown state is posted instead, and startPayment runs in both
 * cases.
 */
package app.checkout

import app.checkout.paymentstate.ThrownState
import preferences.AppPreferences
import order.dao.UserManager

class BiometricCardSaveHandler(private val fragment: CheckoutFragment, private val identifier: String?) : () -> Unit {
    override fun invoke() {
        val model = fragment.paymentViewModel
        val bioData = model.biometricsResponse
        if (null == bioData) {
            model.thrownStateEvent.value =
                ThrownState(Exception("BioData is null"))
        } else {
            val token = bioData.savedPaymentMethodIdentifier!!
            val userId = UserManager.getUser().userId
            // Append the card to the stored list of cards saved without biometrics
            val cardList = AppPreferences.getStoredCardsNoBio()
            // E.g. stored a and b with token c gives "a,b,c", and an empty list gives "c"; a token
            // already in the list is appended again.
            val edited = if (cardList.isNotEmpty())
                cardList.joinToString(",") + "," + token
            else
                token
            AppPreferences.getPreferences().edit().putString(userId + "_storeCardNoBio", edited).apply()
        }
        fragment.startPayment(identifier)
    }
}
