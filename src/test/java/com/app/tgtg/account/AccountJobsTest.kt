package com.app.tgtg.account

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.analytics.EventTrackingManager
import app.remote.api.ApiClientHolder
import app.repositories.ContactUsRepository
import app.repositories.UserRepository
import com.app.tgtg.activities.main.fragments.morestuff.FragmentMoreViewModel
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.ProfileActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit.EditDataActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit.EditDataViewModel
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.ProfileViewModel
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.notificationsettings.NotificationSettingsActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.notificationsettings.NotificationSettingsViewModel
import com.app.tgtg.activities.tabmorestuff.contactus.ContactUsViewModel
import com.app.tgtg.gateway.local.LocalDatabase
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.model.remote.payment.Price
import com.app.tgtg.model.remote.support.RefundType
import com.app.tgtg.model.remote.support.request.ConsumerSupportRequest
import com.app.tgtg.model.remote.support.response.ConsumerRefundChoiceRequest
import com.app.tgtg.model.remote.support.response.SupportPictureUploadResponse
import devserver.DevServer
import kotlinx.coroutines.runBlocking
import order.dao.ErrorSettingsRouter
import order.dao.LocalStore
import order.dao.UserManager
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferences.AppPreferences
import java.io.File

/** The account jobs against the server replacement: impact, profile name and e-mail, newsletter, support ticket, refund choice. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    private val devServer = DevServer()
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var userId: String

    @Before
    fun signIn() {
        AppPreferences.settings = context.getSharedPreferences("TGTG.PREF", Context.MODE_PRIVATE)
        AppPreferences.appsettings = context.getSharedPreferences("TGTGas.PREF", Context.MODE_PRIVATE)
        AppPreferences.usersettings = context.getSharedPreferences("TGTGp.PREF", Context.MODE_PRIVATE)
        EventTrackingManager.appContext = context
        val session = devServer.createUser(UserData(name = "Ann", email = "ann@example.com"))
        userId = session.userId
        UserManager.setUser(UserData(userId = userId, name = "Ann", email = "ann@example.com"))
        ApiClientHolder.server = devServer.server
        ApiClientHolder.accessToken = session.accessToken
        ApiClientHolder.instance = null
    }

    @After
    fun tearDown() {
        devServer.close()
        ApiClientHolder.server = null
        ApiClientHolder.accessToken = null
    }

    private fun users(): UserRepository {
        val db = LocalDatabase.getInstance(context)
        return UserRepository(
            context, ApiClientHolder(true).api, ErrorSettingsRouter(context), UserManager, LocalStore.instance,
            EventTrackingManager, db.cartDao(), db.orderDao(), db.sessionDao()
        )
    }

    /** Plays the part of the app's view-model factory for [activityClass] and starts the screen. */
    private fun <A : Activity> open(activityClass: Class<A>, viewModel: ViewModel): A {
        val controller = Robolectric.buildActivity(activityClass)
        val activity = controller.get()
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModel as T
        }
        ViewModelProvider((activity as androidx.activity.ComponentActivity).viewModelStore, factory)[viewModel.javaClass]
        controller.setup()
        return activity
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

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
    fun aNewNameIsSavedOnTheServerAndShownAgain() {
        val activity = open(ProfileActivity::class.java, ProfileViewModel(UserManager, users()))
        assertEquals("Ann", activity.binding.nameInput.text.toString())

        activity.binding.nameInput.setText("Anna")
        activity.binding.btnSave.performClick()
        waitFor { UserManager.currentUser().name == "Anna" }

        runBlocking { assertEquals("Anna", users().fetchUser().name) }
        assertEquals("Anna", activity.binding.nameInput.text.toString())
    }

    @Test
    fun aNewEmailWaitsForVerificationAndAnEmptyOneIsNotSaved() {
        val users = users()
        val activity = open(
            EditDataActivity::class.java,
            EditDataViewModel(SavedStateHandle(), users, EventTrackingManager, UserManager, UserManager)
        )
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
        runBlocking { assertEquals("anna@example.com", users.fetchUser().email) }
    }

    @Test
    fun theNewsletterSwitchIsStoredOnTheServer() {
        val activity = open(
            NotificationSettingsActivity::class.java,
            NotificationSettingsViewModel(users(), UserManager, EventTrackingManager)
        )
        val switch = activity.findViewById<androidx.appcompat.widget.SwitchCompat>(com.app.tgtg.R.id.newsletterSwitch)
        assertTrue(!switch.isChecked)

        switch.performClick()
        waitFor { UserManager.currentUser().wantsNewsletter }

        runBlocking { assertTrue(users().fetchUser().wantsNewsletter) }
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
