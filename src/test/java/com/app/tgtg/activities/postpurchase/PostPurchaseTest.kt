package com.app.tgtg.activities.postpurchase

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.analytics.EventTrackingManager
import app.remote.api.ApiClientHolder
import com.app.tgtg.activities.login.LoginViewModel
import com.app.tgtg.activities.postpurchase.email.EmailPromptActivity
import com.app.tgtg.activities.postpurchase.emailexplanation.EmailExplanationActivity
import com.app.tgtg.activities.postpurchase.notification.NotificationExplanationActivity
import com.app.tgtg.activities.postpurchase.notification.NotificationExplanationViewModel
import com.app.tgtg.activities.postpurchase.phone.PhonePromptActivity
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessActivity
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessViewModel
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.order.OrderState
import devserver.DevServer
import kotlinx.coroutines.runBlocking
import order.dao.UserManager
import org.junit.After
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
import java.time.Duration

/** The post-purchase screens: what each one stores at the server and where it leads. */
@RunWith(RobolectricTestRunner::class)
class PostPurchaseTest {

    private val devServer = DevServer()
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var userId: String

    @Before
    fun signIn() {
        AppPreferences.settings = context.getSharedPreferences("TGTG.PREF", Context.MODE_PRIVATE)
        AppPreferences.appsettings = context.getSharedPreferences("TGTGas.PREF", Context.MODE_PRIVATE)
        AppPreferences.usersettings = context.getSharedPreferences("TGTGp.PREF", Context.MODE_PRIVATE)
        val session = devServer.createUser(UserData(name = "Ann"))
        userId = session.userId
        UserManager.setUser(UserData(userId = userId))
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

    private fun intent(target: Class<*>, vararg destinations: String) = Intent(context, target)
        .putStringArrayListExtra("DESTINATIONS", arrayListOf(*destinations))
        .putExtra("RECEIPT_ID", "R-1")
        .putExtra("STORE_NAME", "Bakery")

    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    private fun serverUser(): UserData = runBlocking { ApiClientHolder(true).api.getUser() }

    @Test
    fun emailPromptMailsTheOrderConfirmationAndMovesOn() {
        devServer.addOrder(userId, Order(orderId = "R-1", state = OrderState.ACTIVE, salesTaxes = arrayListOf()))
        val activity = Robolectric.buildActivity(
            EmailPromptActivity::class.java, intent(EmailPromptActivity::class.java, "NOTIFICATION_EXPLANATION")
        ).setup().get()

        activity.binding.valueInput.setText("ann@example")
        activity.binding.confirmButton.performClick()
        assertTrue(activity.binding.errorText.isShown)

        activity.binding.valueInput.setText("ann@example.com")
        activity.binding.confirmButton.performClick()
        waitUntil { activity.isFinishing }

        assertEquals("ann@example.com", devServer.orderConfirmationMail("R-1"))
        assertEquals("ann@example.com", serverUser().email)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(NotificationExplanationActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun phonePromptStoresTheNumberOnTheUser() {
        val activity = Robolectric.buildActivity(PhonePromptActivity::class.java, intent(PhonePromptActivity::class.java))
            .setup().get()

        activity.binding.countryCodeInput.setText("+45")
        activity.binding.valueInput.setText("12 34 56 78")
        activity.binding.confirmButton.performClick()
        waitUntil { activity.isFinishing }

        val user = serverUser()
        assertEquals("45", user.phoneCountryCode)
        assertEquals("12345678", user.phoneNumber)
    }

    @Test
    fun notificationExplanationTurnsOnPushForTheUser() {
        val controller = Robolectric.buildActivity(
            NotificationExplanationActivity::class.java, intent(NotificationExplanationActivity::class.java)
        )
        ViewModelProvider(controller.get(), object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                NotificationExplanationViewModel(LoginViewModel.userRepository(context)) as T
        }).get(NotificationExplanationViewModel::class.java)
        val activity = controller.setup().get()

        activity.binding.btnPositive.performClick()
        waitUntil { activity.isFinishing }

        assertTrue(serverUser().wantsPushNotifications)
    }

    @Test
    fun emailExplanationOpensThePromptBeforeTheRemainingScreens() {
        val activity = Robolectric.buildActivity(
            EmailExplanationActivity::class.java, intent(EmailExplanationActivity::class.java, "EMAIL_EXPLANATION", "PhonePromptActivity")
        ).setup().get()

        activity.binding.btnPositive.performClick()

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(EmailPromptActivity::class.java.name, next.component!!.className)
        assertEquals(arrayListOf("PhonePromptActivity"), next.getStringArrayListExtra("DESTINATIONS"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun purchaseSuccessSharesTheLinkAndDoneCloses() {
        val start = intent(PurchaseSuccessActivity::class.java).putExtra("SHARING_URL", "https://example.com/s/1")
        val controller = Robolectric.buildActivity(PurchaseSuccessActivity::class.java, start)
        ViewModelProvider(controller.get(), object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                PurchaseSuccessViewModel(SavedStateHandle(mapOf("SHARING_URL" to "https://example.com/s/1")), EventTrackingManager) as T
        }).get(PurchaseSuccessViewModel::class.java)
        val activity = controller.setup().get()

        activity.binding.btnShareOther.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val chooser = shadowOf(activity).nextStartedActivity
        val shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("https://example.com/s/1", shared.getStringExtra(Intent.EXTRA_TEXT))

        activity.binding.btnDone.performClick()
        assertTrue(activity.isFinishing)
    }
}
