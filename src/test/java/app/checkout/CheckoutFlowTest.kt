package app.checkout

import android.content.Intent
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.model.remote.item.PickupInterval
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ItemInformation
import com.app.tgtg.model.remote.payment.CardStatus
import app.checkout.paymentstate.AdyenStoredCreditCard
import com.app.tgtg.model.remote.payment.PaymentMethods
import com.app.tgtg.model.remote.payment.PaymentType
import com.app.tgtg.model.remote.payment.Price
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testsupport.ServerTest

/** From the item screen, as a new user would: reserve opens the checkout sheet for the item. */
@RunWith(RobolectricTestRunner::class)
class CheckoutFlowTest : ServerTest() {

    private fun openItem(): ItemViewActivity {
        devServer.catalogue.addItem(
            Item(
                information = ItemInformation(itemId = "I-1", displayPrice = Price("EUR", 450, 2), showSalesTaxes = false),
                store = StoreInformation(store_id = "S-1", storeNameAndBranch = "Bakery North"),
                displayName = "Bread bag",
                pickupInterval = PickupInterval("2026-12-15T17:00:00Z", "2026-12-15T18:00:00Z"),
                itemsAvailable = 4,
                userPurchaseLimit = 3
            )
        )
        val intent = Intent(context, ItemViewActivity::class.java).putExtra("item_id", "I-1")
        val activity = Robolectric.buildActivity(ItemViewActivity::class.java, intent).setup().get()
        waitFor { activity.binding.btnPositive.isEnabled }
        return activity
    }

    @Test
    fun reserveOpensTheCheckoutSheetForTheItem() {
        val activity = openItem()
        activity.binding.btnPositive.performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("CHECKOUT") != null }
        val sheet = activity.supportFragmentManager.findFragmentByTag("CHECKOUT") as EmbeddedCheckoutFragment
        assertEquals("I-1", sheet.requireArguments().getParcelable<Item>("item")!!.information.itemId)
        assertEquals("adyencheckout://com.app.tgtg.itemview", sheet.requireArguments().getString("return_url"))
    }

    @Test
    fun theSheetPricesTheQuantityAndPayReservesTheOrderAndOpensThePaymentSheet() {
        val card = PaymentMethods("ADYEN", "adyenSavedPaymentMethod", cardIdentifier = "C-1", displayValue = "Visa 1111", cardStatus = CardStatus.ACTIVE)
        devServer.paymentDesk.paymentMethods.add(card)
        val activity = openItem()
        activity.binding.btnPositive.performClick()
        waitFor { (activity.supportFragmentManager.findFragmentByTag("CHECKOUT") as EmbeddedCheckoutFragment?)?.binding?.btnBuy?.isEnabled == true }
        val sheet = activity.supportFragmentManager.findFragmentByTag("CHECKOUT") as EmbeddedCheckoutFragment
        val binding = sheet.binding!!
        assertEquals("1", binding.tvSelectedQuantity.text.toString())
        binding.ivIncreaseQuantity.performClick()
        assertEquals("2", binding.tvSelectedQuantity.text.toString())
        val total = binding.priceParts.adapter.getItem(binding.priceParts.adapter.count - 1) as EmbeddedCheckoutFragment.PriceLine
        assertEquals(total.amount, true, total.amount.contains("9.00"))

        binding.btnBuy.performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") != null }
        val payment = activity.supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") as CheckoutFragment
        assertEquals("C-1", payment.requireArguments().getParcelable<PaymentMethods>("selectedPaymentMethod")!!.cardIdentifier)
        assertNotNull(sheet.viewModel.getOrderId())
        assertEquals(2, devServer.catalogue.item(userId, "I-1")!!.itemsAvailable)
    }

    @Test
    fun thePaymentSheetStartsPayingTheOrderWithTheSelectedSavedCard() {
        val card = PaymentMethods(
            "ADYEN", "adyenSavedPaymentMethod", PaymentType.CREDITCARD, cardIdentifier = "C-1",
            adyenPayload = "{\"id\":\"C-1\",\"type\":\"scheme\"}", displayValue = "Visa 1111", cardStatus = CardStatus.ACTIVE
        )
        devServer.paymentDesk.paymentMethods.add(card)
        val activity = openItem()
        activity.binding.btnPositive.performClick()
        waitFor { (activity.supportFragmentManager.findFragmentByTag("CHECKOUT") as EmbeddedCheckoutFragment?)?.binding?.btnBuy?.isEnabled == true }
        val sheet = activity.supportFragmentManager.findFragmentByTag("CHECKOUT") as EmbeddedCheckoutFragment
        sheet.binding!!.btnBuy.performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") != null }
        val payment = activity.supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") as CheckoutFragment
        val state = payment.paymentViewModel().getPaymentState().value as AdyenStoredCreditCard
        assertEquals("C-1", state.method.id)
        assertEquals(sheet.viewModel.getOrderId(), payment.paymentViewModel().savedStateHandle.get<String>("orderId"))
    }
}
