package com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.remote.api.ApiClientHolder
import app.repositories.VoucherRepository
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.voucher.VoucherState
import com.app.tgtg.model.remote.voucher.response.VoucherDetails
import devserver.DevServer
import order.dao.UserManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferences.AppPreferences

/** The payment details list the saved cards and vouchers; removing a card forgets it on the server. */
@RunWith(RobolectricTestRunner::class)
class PaymentDetailTest {

    private val devServer = DevServer()

    @After
    fun tearDown() {
        devServer.close()
        ApiClientHolder.server = null
        ApiClientHolder.accessToken = null
    }

    @Test
    fun savedCardsAndVouchersShowAndARemovedCardIsGone() {
        val context: Context = RuntimeEnvironment.getApplication()
        AppPreferences.settings = context.getSharedPreferences("TGTG.PREF", Context.MODE_PRIVATE)
        val session = devServer.createUser(UserData(name = "Ann"))
        UserManager.setUser(UserData(userId = session.userId))
        ApiClientHolder.server = devServer.server
        ApiClientHolder.accessToken = session.accessToken
        ApiClientHolder.instance = null
        devServer.paymentDesk.saveCard(session.userId, "Visa 4242")
        devServer.paymentDesk.saveCard(session.userId, "Mastercard 5454")
        devServer.accountDesk.addVoucherCode("SAVE10", VoucherDetails(id = "v1", name = "Ten off", state = VoucherState.ACTIVE))
        val vouchers = VoucherRepository(ApiClientHolder(true).api, UserManager)
        kotlinx.coroutines.runBlocking { vouchers.addVoucher("SAVE10") }

        val viewModel = PaymentDetailViewModel(vouchers)
        val controller = Robolectric.buildActivity(PaymentDetailActivity::class.java)
        ViewModelProvider(controller.get().viewModelStore, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModel as T
        })[PaymentDetailViewModel::class.java]
        val screen = controller.setup().get()
        val cards = screen.binding.paymentMethodsList
        waitFor { cards.childCount == 2 && screen.binding.vouchersList.childCount == 1 }
        assertEquals("Ten off", (screen.binding.vouchersList.getChildAt(0) as TextView).text.toString())

        ((cards.getChildAt(0) as LinearLayout).getChildAt(1) as Button).performClick()
        waitFor { cards.childCount == 1 }
        assertEquals(listOf("Mastercard 5454"), devServer.paymentDesk.savedMethods(session.userId).map { it.displayValue })
        ((cards.getChildAt(0) as LinearLayout).getChildAt(1) as Button).performClick()
        waitFor { cards.childCount == 0 }
        assertEquals(View.VISIBLE, screen.binding.emptyState.visibility)
        assertEquals(0, devServer.paymentDesk.savedMethods(session.userId).size)
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
