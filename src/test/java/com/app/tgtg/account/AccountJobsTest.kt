package com.app.tgtg.account

import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.co2esaved.Co2eSavedActivity
import app.analytics.EventTrackingManager
import app.remote.api.ApiClientHolder
import app.repositories.ContactUsRepository
import com.app.tgtg.activities.main.fragments.morestuff.FragmentMoreViewModel
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.ProfileActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit.EditDataActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.notificationsettings.NotificationSettingsActivity
import com.app.tgtg.activities.tabmorestuff.contactus.ContactUsViewModel
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.model.remote.payment.Price
import com.app.tgtg.model.remote.support.RefundType
import com.app.tgtg.model.remote.support.request.ConsumerSupportRequest
import com.app.tgtg.model.remote.support.response.ConsumerRefundChoiceRequest
import com.app.tgtg.model.remote.support.response.SupportPictureUploadResponse
import java.io.File
import kotlinx.coroutines.runBlocking
import order.dao.UserManager
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.ServerTest

/** The account jobs against the server replacement: impact, profile name and e-mail, newsletter, support ticket, refund choice. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest : ServerTest(UserData(name = "Ann", email = "ann@example.com")) {

    private fun collected(orderId: String) = Order(
        orderId = orderId, state = OrderState.REDEEMED, salesTaxes = arrayListOf(),
        priceIncludingTaxes = Price("EUR", 450, 2)
    )

    @Test
    fun theImpactCountsTheCollectedOrders() {
        devServer.addOrder(userId, collected("R-1"))
        devServer.addOrder(userId, collected("R-2"))
        val viewModel = FragmentMoreViewModel(users(), UserManager, EventTrackingManager)

        viewModel.getImpact()
        waitFor { viewModel.impact.value != null }

        val impact = viewModel.impact.value!!
        assertEquals(2, impact.magicBagCount)
        assertEquals(900, impact.moneySaved.minorUnits)
        assertEquals(5.4, impact.co2eSaved, 0.001)
    }

    @Test
    fun theCo2eScreenOffersToFindFoodUntilABagIsSavedAndThenShowsItsWeight() {
        val empty = Robolectric.buildActivity(Co2eSavedActivity::class.java).setup().get()
        waitFor { empty.findViewById<View>(R.id.emptyView).visibility == View.VISIBLE }
        empty.findViewById<View>(R.id.errorActionBtn).performClick()
        assertEquals("com.app.tgtg.activities.main.MainActivity", shadowOf(empty).nextStartedActivity.component!!.className)

        devServer.addOrder(userId, collected("R-1"))
        val saved = Robolectric.buildActivity(Co2eSavedActivity::class.java).setup().get()
        waitFor { saved.findViewById<TextView>(R.id.tvValue).text.toString() == String.format("%.1f kg", 2.7) }
        assertEquals(View.GONE, saved.findViewById<View>(R.id.emptyView).visibility)
    }

    @Test
    fun aNewNameIsSavedOnTheServerAndShownAgain() {
        val activity = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        assertEquals("Ann", activity.binding.nameInput.text.toString())

        activity.binding.nameInput.setText("Anna")
        activity.binding.btnSave.performClick()
        waitFor { UserManager.currentUser().name == "Anna" }

        runBlocking { assertEquals("Anna", users().fetchUser().name) }
        assertEquals("Anna", activity.binding.nameInput.text.toString())
    }

    @Test
    fun aNewEmailWaitsForVerificationAndAnEmptyOneIsNotSaved() {
        val activity = Robolectric.buildActivity(EditDataActivity::class.java).setup().get()
        waitFor { activity.binding.emailInput.text.toString() == "ann@example.com" }

        activity.binding.emailInput.setText("")
        activity.binding.btnSaveEmail.performClick()
        waitFor { activity.binding.emailInput.text.isNotEmpty() }
        assertEquals("ann@example.com", activity.binding.emailInput.text.toString())
        assertTrue(devServer.accountDesk.verificationMails.isEmpty())

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100))
        activity.binding.emailInput.setText("anna@example.com")
        activity.binding.btnSaveEmail.performClick()
        waitFor { devServer.accountDesk.verificationMails.isNotEmpty() }
        assertEquals(listOf("anna@example.com"), devServer.accountDesk.verificationMails.toList())

        devServer.accountDesk.confirmEmailChange(userId)
        runBlocking { assertEquals("anna@example.com", users().fetchUser().email) }
    }

    @Test
    fun theNewsletterSwitchIsStoredOnTheServer() {
        val activity = Robolectric.buildActivity(NotificationSettingsActivity::class.java).setup().get()
        val switch = activity.findViewById<androidx.appcompat.widget.SwitchCompat>(com.app.tgtg.R.id.newsletterSwitch)
        assertTrue(!switch.isChecked)

        switch.performClick()

        // The switch's update reaches the server on its own coroutine: wait for the server's copy.
        waitFor { runBlocking { users().fetchUser().wantsNewsletter } }
    }

    @Test
    fun aTicketWithAPictureReachesSupportAndItsRefundChoiceIsKept() = runBlocking {
        devServer.addOrder(userId, collected("R-1"))
        val picture = byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10, 0, 0, 0, 13, 1, 2, 3)
        val file = File(context.cacheDir, "receipt.png").apply { writeBytes(picture) }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val repository = ContactUsRepository(ApiClientHolder(true).api)

        val parts = ContactUsViewModel.buildFileParts(activity, arrayListOf(Uri.fromFile(file)))
        val urls = (repository.uploadFiles(parts) as SupportPictureUploadResponse).fileUrls!!
        val response = repository.sendConsumerSupportTicket(
            ConsumerSupportRequest("BAD_ORDER_EXPERIENCE", "The bag was empty", "R-1", urls)
        )

        val ticket = devServer.accountDesk.tickets.single()
        assertEquals("The bag was empty", ticket.message)
        assertArrayEquals(picture, devServer.accountDesk.upload(ticket.fileUrls.single()))

        repository.sendRefundChoice(ConsumerRefundChoiceRequest(response.refundingUuid, RefundType.ORIGINAL_PAYMENT))
        assertEquals("ORIGINAL_PAYMENT", devServer.accountDesk.refundChoice(response.refundingUuid!!))
    }
}
