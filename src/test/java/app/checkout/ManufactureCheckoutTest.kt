/*
 * Checks the checkout of a parcel sold by a manufacturer, with a saved preferred card. Buy on the
 * parcel screen reserves the order and opens the "Manufacture" dialog, whose container shows one
 * step at a time: the order step, then the address form. The address is sent to the server and the
 * order step shows it, and only then does Continue open the payment sheet. Two classes share the
 * name EmbeddedCheckoutFragment: the sheet comes from app.checkout and the dialog from
 * app.bottomsheet. openAddressStep must run first, because fillAddress works on the form it
 * reaches.
 */
package app.checkout

import android.content.Intent
import android.widget.Button
import android.widget.TextView
import app.bottomsheet.CheckoutAddressPickerFragment
import app.bottomsheet.CheckoutOrderFragment
import com.app.tgtg.R
import com.app.tgtg.activities.main.fragments.manufacturers.ManufacturerItemDetailsActivity
import com.app.tgtg.model.remote.item.Address
import com.app.tgtg.model.remote.item.PickupCountry
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.item.StoreLocation
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ItemInformation
import com.app.tgtg.model.remote.payment.CardStatus
import com.app.tgtg.model.remote.payment.PaymentMethods
import com.app.tgtg.model.remote.payment.Price
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import com.app.tgtg.model.remote.payment.PaymentType
import com.app.tgtg.activities.main.fragments.manufacturers.order.ManufacturerOrderActivity
import org.robolectric.Shadows.shadowOf
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testsupport.ServerTest

/** Buying a parcel: the order is reserved, the manufacture dialog sends its delivery address to the server, then the payment sheet opens. */
@RunWith(RobolectricTestRunner::class)
class ManufactureCheckoutTest : ServerTest() {

    /** Buys the parcel from its screen and opens the dialog's address step; gives the screen, the sheet and the dialog. */
    private fun openAddressStep(): Triple<ManufacturerItemDetailsActivity, EmbeddedCheckoutFragment, app.bottomsheet.EmbeddedCheckoutFragment> {
        // A preferred saved card, so buy skips the options list.
        devServer.paymentDesk.paymentMethods.add(
            PaymentMethods("ADYEN", "adyenSavedPaymentMethod", PaymentType.CREDITCARD, cardIdentifier = "C-1", adyenPayload = "{\"id\":\"C-1\",\"type\":\"scheme\"}",
                displayValue = "Visa 1111", cardStatus = CardStatus.ACTIVE, isPreferred = true)
        )
        // The store's location gives the parcel a pickup country of Denmark.
        val country = StoreLocation(address = Address(pickupCountry = PickupCountry("DK", "Denmark")))
        devServer.catalogue.addItem(
            Item(
                information = ItemInformation(itemId = "P-1", displayPrice = Price("EUR", 1200, 2), showSalesTaxes = false),
                store = StoreInformation(store_id = "M-1", storeNameAndBranch = "Jam Works", isManufacturer = true, storeLocation = country),
                displayName = "Jam parcel",
                itemsAvailable = 5
            )
        )
        val intent = Intent(context, ManufacturerItemDetailsActivity::class.java).putExtra("item_id", "P-1")
        val activity = Robolectric.buildActivity(ManufacturerItemDetailsActivity::class.java, intent).setup().get()
        waitFor { activity.binding.itemNameTopTvMnu.text.toString() == "Jam parcel" }
        activity.binding.actionButton.performClick()
        // An enabled buy button is the sign that the sheet has loaded; buy then reserves the
        // order.
        waitFor { (activity.supportFragmentManager.findFragmentByTag("CHECKOUT") as EmbeddedCheckoutFragment?)?.binding?.btnBuy?.isEnabled == true }
        val sheet = activity.supportFragmentManager.findFragmentByTag("CHECKOUT") as EmbeddedCheckoutFragment
        sheet.binding!!.btnBuy.performClick()

        // For a manufacturer's item, buy opens the "Manufacture" dialog rather than the payment
        // sheet.
        waitFor { activity.supportFragmentManager.findFragmentByTag("Manufacture") != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("Manufacture") as app.bottomsheet.EmbeddedCheckoutFragment
        // Reads the dialog's current step again on each call, because the step fragment is
        // replaced as the flow moves on.
        fun step() = dialog.childFragmentManager.findFragmentById(R.id.fragment_container)
        waitFor { step()?.view != null }
        val order = step() as CheckoutOrderFragment
        // Continue stays disabled until an address has been given.
        assertTrue(!order.requireView().findViewById<Button>(R.id.btnContinue).isEnabled)
        order.requireView().findViewById<Button>(R.id.btnAddress).performClick()
        // The address button swaps the order step for the address form.
        waitFor { (step() as? CheckoutAddressPickerFragment)?.view != null }
        return Triple(activity, sheet, dialog)
    }

    /** Fills the delivery-address form for Ann in Copenhagen with [email] and continues. */
    private fun fillAddress(form: CheckoutAddressPickerFragment, email: String) = form.binding.apply {
        // Every field is filled so that only the email decides whether the form is accepted.
        etName.setText("Ann Berg")
        etEmail.setText(email)
        etCountryCode.setText("45")
        etPhone.setText("12345678")
        etAddressOne.setText("Main Street 1")
        etPostalCode.setText("2100")
        etCity.setText("Copenhagen")
        // Continue checks the form and, if it is valid, sends the address for the reserved order.
        btnContinue.performClick()
    }

    @Test
    fun aParcelOrderGetsItsDeliveryAddressBeforeThePaymentSheet() {
        // Set first, so that the payment at the end succeeds and the order opens.
        devServer.paymentDesk.providerPays = true
        val (activity, sheet, dialog) = openAddressStep()
        fun step() = dialog.childFragmentManager.findFragmentById(R.id.fragment_container)
        val form = step()
        fillAddress(form as CheckoutAddressPickerFragment, "ann@example.com")
        val orderId = sheet.viewModel.getOrderId()!!
        // The address reaches the server asynchronously, so the test waits for the reservation to
        // carry it.
        waitFor { devServer.paymentDesk.reservation(orderId)?.order?.userAddress != null }
        assertEquals("Main Street 1", devServer.paymentDesk.reservation(orderId)!!.order.userAddress!!.address1)

        // The address step shows again, on the address the server took.
        waitFor { step() !== form && (step() as? CheckoutAddressPickerFragment)?.view != null }
        (step() as CheckoutAddressPickerFragment).binding.ibBack.performClick()
        // The back button on the address form returns to the order step.
        waitFor { (step() as? CheckoutOrderFragment)?.view != null }
        val back = step()!!.requireView()
        // The order step now shows the city the server received, so Continue can be tapped.
        assertTrue(back.findViewById<TextView>(R.id.tvAddress).text.contains("Copenhagen"))
        back.findViewById<Button>(R.id.btnContinue).performClick()

        waitFor { activity.supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") != null }
        val payment = activity.supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") as CheckoutFragment
        assertEquals("C-1", payment.requireArguments().getParcelable<PaymentMethods>("selectedPaymentMethod")!!.cardIdentifier)
        // Paid, the parcel's order opens on the delivery order screen.
        var opened: android.content.Intent? = null
        // The order screen opens only after payment, so the test loops until an intent with a
        // component arrives.
        waitFor { opened = shadowOf(activity).nextStartedActivity; opened?.component != null }
        assertEquals(ManufacturerOrderActivity::class.java.name, opened!!.component!!.className)
        // Asks the server for the order's type to confirm it is a manufacturer order.
        assertEquals("MANUFACTURER", kotlinx.coroutines.runBlocking { app.remote.api.ApiClientHolder(true).api.getOrder(orderId).order.orderType })
    }

    @Test
    fun theAddressFormRefusesAMalformedEMailAndSendsNothing() {
        val (_, sheet, dialog) = openAddressStep()
        val form = dialog.childFragmentManager.findFragmentById(R.id.fragment_container) as CheckoutAddressPickerFragment
        // This email has no "@", so the form refuses it.
        fillAddress(form, "ann.example.com")
        assertNotNull(form.binding.tilEmail.error)
        // Nothing is sent: the reserved order still has no address.
        assertEquals(null, devServer.paymentDesk.reservation(sheet.viewModel.getOrderId()!!)!!.order.userAddress)
    }

    @Test
    fun anAddressTheServerCantTakeIsTold() {
        val (_, _, dialog) = openAddressStep()
        val form = dialog.childFragmentManager.findFragmentById(R.id.fragment_container) as CheckoutAddressPickerFragment
        // Closing the dev server makes sending the address fail.
        devServer.close()
        fillAddress(form, "ann@example.com")
        // The failure shows the no-connection toast.
        waitFor { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == context.getString(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later) }

        // Back on the order step: no address is given yet, and it can't go on to paying.
        fun step() = dialog.childFragmentManager.findFragmentById(R.id.fragment_container)
        // The address form shows again after the failure.
        waitFor { (step() as? CheckoutAddressPickerFragment)?.view != null }
        (step() as CheckoutAddressPickerFragment).binding.ibBack.performClick()
        waitFor { (step() as? CheckoutOrderFragment)?.view != null }
        val order = step()!!.requireView()
        // With no address taken, the order step shows its "no address" text.
        assertEquals(context.getString(R.string.parcel_checkout_no_address), order.findViewById<TextView>(R.id.tvAddress).text.toString())
        // Continue stays disabled, so the flow cannot reach payment.
        assertTrue(!order.findViewById<Button>(R.id.btnContinue).isEnabled)
    }
}
