package com.app.tgtg.account

import android.content.Context
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.analytics.EventTrackingManager
import app.repositories.ExperimentUtils
import app.repositories.UserRepository
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail.VoucherDetailActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail.VoucherDetailViewModel
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.unlock.VelraTixActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.unlock.VelraTixViewModel
import com.app.tgtg.gateway.local.LocalDatabase
import consent.ConsentOptions
import discover.DiscoverCache
import order.dao.ErrorSettingsRouter
import order.dao.LocalStore
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import androidx.lifecycle.SavedStateHandle
import app.remote.api.ApiClientHolder
import app.repositories.VoucherRepository
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.addvoucher.AddVoucherViewModel
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.voucher.VoucherState
import com.app.tgtg.model.remote.voucher.response.VoucherDetails
import devserver.DevServer
import kotlinx.coroutines.runBlocking
import order.dao.UserManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import preferences.AppPreferences

/**
 * A code the shop issued adds its voucher, which the list and the details then show; others are
 * refused. A hidden store's code unlocks it on the unlock screen; a wrong one shows the code's error.
 */
@RunWith(RobolectricTestRunner::class)
class AddVoucherTest {

    private val devServer = DevServer()

    @Before
    fun signIn() {
        val context: Context = RuntimeEnvironment.getApplication()
        AppPreferences.settings = context.getSharedPreferences("TGTG.PREF", Context.MODE_PRIVATE)
        val session = devServer.createUser(UserData(name = "Ann"))
        UserManager.setUser(UserData(userId = session.userId))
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

    @Test
    fun anIssuedCodeAddsItsVoucherOnceAndItsDetailsShow() = runBlocking {
        devServer.accountDesk.addVoucherCode("SAVE10", VoucherDetails(id = "v1", name = "Ten off", state = VoucherState.ACTIVE))
        val repository = VoucherRepository(ApiClientHolder(true).api, UserManager)
        val viewModel = AddVoucherViewModel(SavedStateHandle(), repository)

        assertEquals(R.string.voucher_add_error_not_found, viewModel.addVoucher("NOPE"))
        assertNull(viewModel.addVoucher("save10"))
        assertEquals(R.string.voucher_add_error_already_added, viewModel.addVoucher("SAVE10"))

        assertEquals(listOf("Ten off"), repository.getVouchers().vouchers!!.map { it.name })
        assertEquals("Ten off", repository.getVoucherDetails("v1").name)

        val screenModel = VoucherDetailViewModel(SavedStateHandle(mapOf("voucher_id" to "v1")), repository)
        val controller = Robolectric.buildActivity(VoucherDetailActivity::class.java)
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = screenModel as T
        }
        ViewModelProvider(controller.get().viewModelStore, factory)[VoucherDetailViewModel::class.java]
        val screen = controller.setup().get()
        val title = screen.findViewById<android.widget.TextView>(R.id.tvVoucherTitle)
        waitFor { title.text.isNotEmpty() }
        assertEquals("Ten off", title.text.toString())
    }

    @Test
    fun theRightCodeUnlocksTheHiddenStore() {
        devServer.accountDesk.addHiddenStoreCode("BAKERY-7", "S-7")
        val context: Context = RuntimeEnvironment.getApplication()
        EventTrackingManager.appContext = context
        val api = ApiClientHolder(true).api
        val router = ErrorSettingsRouter(context)
        val db = LocalDatabase.getInstance(context)
        val users = UserRepository(context, api, router, UserManager, LocalStore.instance, EventTrackingManager, db.cartDao(), db.orderDao(), db.sessionDao())
        val viewModel = VelraTixViewModel(ExperimentUtils(api, users, router, UserManager, DiscoverCache, ConsentOptions()), UserManager, DiscoverCache)
        val controller = Robolectric.buildActivity(VelraTixActivity::class.java)
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModel as T
        }
        ViewModelProvider(controller.get().viewModelStore, factory)[VelraTixViewModel::class.java]
        val screen = controller.setup().get()

        screen.binding.voucherEdit.setText("WRONG1")
        screen.binding.submitButton.performClick()
        waitFor { screen.binding.warning.visibility == View.VISIBLE }
        assertEquals(context.getString(R.string.unlock_hidden_store_error), screen.binding.warning.text.toString())

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100))
        screen.binding.voucherEdit.setText("bakery-7")
        screen.binding.submitButton.performClick()
        waitFor { screen.isFinishing }
        assertEquals(listOf("S-7"), devServer.accountDesk.unlockedStores(UserManager.getUserId()!!))
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
