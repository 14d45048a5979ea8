package com.app.tgtg.account

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.lifecycle.SavedStateHandle
import app.remote.api.ApiClientHolder
import app.repositories.VoucherRepository
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.addvoucher.AddVoucherActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.addvoucher.AddVoucherViewModel
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail.VoucherDetailActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.unlock.VelraTixActivity
import com.app.tgtg.model.remote.voucher.VoucherState
import com.app.tgtg.model.remote.voucher.FilterType
import com.app.tgtg.model.remote.voucher.FilteredStore
import com.app.tgtg.model.remote.voucher.response.VoucherDetails
import kotlinx.coroutines.runBlocking
import order.dao.UserManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.ServerTest
import testsupport.texts

/**
 * A code the shop issued adds its voucher, which the list and the details then show; others are
 * refused. A hidden store's code unlocks it on the unlock screen; a wrong one shows the code's error.
 */
@RunWith(RobolectricTestRunner::class)
class AddVoucherTest : ServerTest() {

    @Test
    fun anIssuedCodeAddsItsVoucherOnceAndItsDetailsShow() = runBlocking {
        // Valid everywhere but one store: the store list says so.
        devServer.accountDesk.addVoucherCode("SAVE10", VoucherDetails(id = "v1", name = "Ten off", state = VoucherState.ACTIVE, filterType = FilterType.BLACKLIST), listOf(FilteredStore(name = "Bakery")))
        val repository = VoucherRepository(ApiClientHolder(true).api, UserManager)
        // The code field's Done sends the code from the screen: an unknown one is refused with the reason.
        val add = Robolectric.buildActivity(AddVoucherActivity::class.java).setup().get()
        val field = add.findViewById<EditText>(R.id.voucherEdit)
        field.setText("NOPE")
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        val warning = add.findViewById<android.widget.TextView>(R.id.warning)
        waitFor { warning.isShown }
        assertEquals(context.getString(R.string.voucher_add_error_not_found), warning.text.toString())
        field.setText("save10")
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        waitFor { add.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
        // The main screen's voucher banner reads this on return.
        assertEquals(true, UserManager.currentUser().hasAnyVouchers)
        assertEquals(R.string.voucher_add_error_already_added, AddVoucherViewModel(SavedStateHandle(), repository).addVoucher("SAVE10"))

        assertEquals(listOf("Ten off"), repository.getVouchers().vouchers!!.map { it.name })
        assertEquals("Ten off", repository.getVoucherDetails("v1").name)

        val intent = Intent(context, VoucherDetailActivity::class.java).putExtra("voucher_id", "v1")
        val screen = Robolectric.buildActivity(VoucherDetailActivity::class.java, intent).setup().get()
        val title = screen.findViewById<android.widget.TextView>(R.id.tvVoucherTitle)
        waitFor { title.text.isNotEmpty() }
        assertEquals("Ten off", title.text.toString())
        // Once the store filters are in, the list is titled by the filter's kind.
        waitFor {
            screen.findViewById<android.view.View>(R.id.tvViewAdditionalDetails).performClick()
            val stores = org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView.texts()
            context.getString(R.string.voucher_details_blacklist) in stores && "Bakery" in stores
        }

        // A voucher the server does not know is told, and the screen stays.
        val unknown = Intent(context, VoucherDetailActivity::class.java).putExtra("voucher_id", "v9")
        Robolectric.buildActivity(VoucherDetailActivity::class.java, unknown).setup()
        waitFor { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == context.getString(R.string.generic_err_undefined_error) }
    }

    @Test
    fun theRightCodeUnlocksTheHiddenStore() {
        devServer.accountDesk.addHiddenStoreCode("BAKERY-7", "S-7")
        val screen = Robolectric.buildActivity(VelraTixActivity::class.java).setup().get()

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
}
