/*
 * Seeds the server replacement with two saved cards and a voucher that the user redeems through
 * VoucherRepository. It then reaches PaymentDetailActivity by clicking the profile's payment row
 * and building the activity from the intent that click started. Card rows are removed one at a
 * time through the Button at child index 1 of each row. After each removal the test checks both
 * the list on screen and the cards the server still holds, until the empty state shows.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.remote.api.ApiClientHolder
import app.repositories.VoucherRepository
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.ProfileActivity
import com.app.tgtg.model.remote.voucher.VoucherState
import com.app.tgtg.model.remote.voucher.response.VoucherDetails
import order.dao.UserManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testsupport.ServerTest

/** The payment details list the saved cards and vouchers; removing a card forgets it on the server. */
@RunWith(RobolectricTestRunner::class)
class PaymentDetailTest : ServerTest() {

    @Test
    fun savedCardsAndVouchersShowAndARemovedCardIsGone() {
        devServer.paymentDesk.saveCard(userId, "Visa 4242")
        devServer.paymentDesk.saveCard(userId, "Mastercard 5454")
        devServer.accountDesk.addVoucherCode("SAVE10", VoucherDetails(id = "v1", name = "Ten off", state = VoucherState.ACTIVE))
        val vouchers = VoucherRepository(ApiClientHolder(true).api, UserManager)
        // runBlocking makes the redemption finish on the server before any screen asks for the
        // voucher list.
        kotlinx.coroutines.runBlocking { vouchers.addVoucher("SAVE10") }

        // The profile opens the payment details.
        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        profile.binding.miPaymentDetails.performClick()
        val screen = Robolectric.buildActivity(PaymentDetailActivity::class.java, org.robolectric.Shadows.shadowOf(profile).nextStartedActivity).setup().get()
        val cards = screen.binding.paymentMethodsList
        waitFor { cards.childCount == 2 && screen.binding.vouchersList.childCount == 1 }
        assertEquals("Ten off", screen.binding.vouchersList.getChildAt(0).findViewById<TextView>(com.app.tgtg.R.id.tvTitle).text.toString())

        ((cards.getChildAt(0) as LinearLayout).getChildAt(1) as Button).performClick()
        // The first row is expected to be the card saved first, so removing it leaves only the
        // second card on the server.
        waitFor { cards.childCount == 1 }
        assertEquals(listOf("Mastercard 5454"), devServer.paymentDesk.savedMethods(userId).map { it.displayValue })
        ((cards.getChildAt(0) as LinearLayout).getChildAt(1) as Button).performClick()
        waitFor { cards.childCount == 0 }
        assertEquals(View.VISIBLE, screen.binding.emptyState.visibility)
        assertEquals(0, devServer.paymentDesk.savedMethods(userId).size)
    }
}
