/*
 * Drives the donation flow under Robolectric: the feed card and a deep link opening
 * DonationActivity, a missing donation, and the embedded checkout sheet with its amounts and
 * reservation. ServerTest supplies devServer, context, userId and waitFor. Tests seed the server's
 * catalogue and payment desk, then read reservations back as changes in the catalogue's
 * itemsAvailable. Each screen is built from the intent Robolectric recorded, so it reads exactly
 * the extras the previous screen put.
 */
package app.discover

import android.os.Looper
import android.widget.Button
import android.widget.TextView
import app.checkout.CheckoutFragment
import app.checkout.EmbeddedCheckoutFragment
import base.BaseActivity
import com.app.tgtg.R
import com.app.tgtg.activities.donations.DonationActivity
import com.app.tgtg.model.remote.discover.response.DiscoverBucket
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ItemInformation
import org.junit.Assert.assertEquals
import android.content.Intent
import android.view.View
import com.app.tgtg.model.remote.payment.PaymentMethods
import com.app.tgtg.model.remote.payment.PaymentType
import com.app.tgtg.model.remote.payment.Price
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rows.DonationItem
import testsupport.ServerTest

/** A click on the feed's donation card opens the donation screen, which shows the card's donation; its checkout offers three amounts. */
@RunWith(RobolectricTestRunner::class)
class DonationCardTest : ServerTest() {

    @Test
    fun cardClickOpensTheDonationScreenWithItsItem() {
        // Only ids and texts are set; this test stops at the sheet's arguments, so no price is
        // needed.
        val donation = Item(
            information = ItemInformation(itemId = "D-1", description = "Meals for the food bank"),
            store = StoreInformation(store_id = "S-9", storeNameAndBranch = "City Food Bank")
        )
        // setup() moves the host through create, start and resume so the card can be attached to a
        // live activity.
        val host = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val card = DonationCard(host)
        card.setDiscoverRow(DonationItem(DiscoverBucket(title = "Give a meal", button = "Donate", donation = donation)))
        assertEquals("Give a meal", card.binding.title.text.toString())

        card.performClick()
        // Robolectric records the start instead of launching; nextStartedActivity pops that
        // recorded intent.
        val started = shadowOf(host).nextStartedActivity
        assertEquals(DonationActivity::class.java.name, started.component!!.className)

        // Replaying the recorded intent makes the screen read the card's own extras.
        val screen = Robolectric.buildActivity(DonationActivity::class.java, started).setup().get()
        assertEquals("City Food Bank", screen.findViewById<TextView>(R.id.donationTitle).text.toString())
        assertEquals("Meals for the food bank", screen.findViewById<TextView>(R.id.localDescription).text.toString())

        // Donating opens the checkout sheet on the donation.
        screen.findViewById<Button>(R.id.btnPositive).performClick()
        // Runs the queued main-looper work, including the click's fragment transaction, before the
        // fragment is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = screen.supportFragmentManager.findFragmentByTag("CHECKOUT") as EmbeddedCheckoutFragment
        // The sheet gets the card's Item through its "item" argument; the comparison uses Item's
        // equality.
        assertEquals(donation, sheet.requireArguments().getParcelable<Item>("item"))
    }

    @Test
    fun aDonationLinkOpensTheDonationScreenOnItsDonation() {
        // Registered on the server so the link's id D-7 can be resolved.
        devServer.catalogue.addItem(Item(
            information = ItemInformation(itemId = "D-7", description = "Meals for the food bank"),
            store = StoreInformation(store_id = "S-9", storeNameAndBranch = "City Food Bank")))
        val link = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("https://share.app.example/donation/D-7"))
        val deepLink = Robolectric.buildActivity(com.app.tgtg.activities.deeplink.DeepLinkActivity::class.java, link).setup().get()
        var toDonation: android.content.Intent? = null
        // The deep-link screen starts DonationActivity only after its lookup, so the test polls
        // and keeps the first recorded intent.
        waitFor { shadowOf(deepLink).nextStartedActivity?.also { toDonation = it } != null }
        val screen = Robolectric.buildActivity(DonationActivity::class.java, toDonation).setup().get()
        assertEquals("City Food Bank", screen.findViewById<TextView>(R.id.donationTitle).text.toString())
    }

    @Test
    fun aDonationLinkToADonationNoLongerOfferedEndsWithAnError() {
        // D-gone is never added to the catalogue, so the screen is expected to finish and show the
        // generic error toast.
        val intent = Intent(context, DonationActivity::class.java).putExtra("itemId", "D-gone")
        val screen = Robolectric.buildActivity(DonationActivity::class.java, intent).setup().get()
        assertTrue(screen.isFinishing)
        assertEquals(context.getString(R.string.generic_err_undefined_error), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

    /** The donation screen on a donation of [itemId] (3.00 a meal, at most [limit]), its checkout opened. */
    private fun openDonationCheckout(itemId: String, limit: Int): DonationActivity {
        // Price("EUR", 300, 2) is 3.00 a meal, so two meals read 6.00; 50 available is the stock
        // the reservation test watches drop to 48 and come back.
        val donation = Item(
            information = ItemInformation(itemId = itemId, displayPrice = Price("EUR", 300, 2), description = "Meals for the food bank", showSalesTaxes = false),
            store = StoreInformation(store_id = "S-9", storeNameAndBranch = "City Food Bank"),
            itemsAvailable = 50, userPurchaseLimit = limit
        )
        devServer.catalogue.addItem(donation)
        // One card method, so the sheet's option list has a row at position 0.
        devServer.paymentDesk.paymentMethods.add(PaymentMethods("ADYEN", "adyenPaymentMethod", PaymentType.CREDITCARD))
        // Unlike the itemId path, the whole Item travels as the "donation" extra.
        val intent = Intent(context, DonationActivity::class.java).putExtra("donation", donation)
        val screen = Robolectric.buildActivity(DonationActivity::class.java, intent).setup().get()
        screen.findViewById<Button>(R.id.btnPositive).performClick()
        // An enabled buy button is taken as the sign the sheet has loaded.
        waitFor { (screen.supportFragmentManager.findFragmentByTag("CHECKOUT") as EmbeddedCheckoutFragment?)?.binding?.btnBuy?.isEnabled == true }
        return screen
    }

    @Test
    fun aDonationLimitedToTwoIsPricedForTheAmountsItHas() {
        val screen = openDonationCheckout("D-3", 2)
        val binding = (screen.supportFragmentManager.findFragmentByTag("CHECKOUT") as EmbeddedCheckoutFragment).binding!!
        // Even with a purchase limit of 2, the second amount is offered and priced 2 × 3.00 =
        // 6.00; the first argument is the text shown on failure.
        assertTrue(binding.donationTwo.text.toString(), binding.donationTwo.text.contains("6.00"))
    }

    @Test
    fun theDonationCheckoutOffersThreeAmountsAndReservesTheChosenOne() {
        val screen = openDonationCheckout("D-2", 3)
        val sheet = screen.supportFragmentManager.findFragmentByTag("CHECKOUT") as EmbeddedCheckoutFragment
        val binding = sheet.binding!!
        // The donation sheet swaps the quantity stepper for the amount selector.
        assertEquals(View.VISIBLE, binding.donationQuantitySelector.visibility)
        assertEquals(View.GONE, binding.quantitySelector.visibility)
        assertTrue(binding.donationTwo.text.toString(), binding.donationTwo.text.contains("6.00"))

        binding.donationTwo.performClick()
        assertTrue(binding.donationTwo.isChecked && !binding.donationOne.isChecked)
        binding.btnBuy.performClick()
        // Buying two of the 50 reserves them on the server, leaving 48.
        waitFor { devServer.catalogue.item(userId, "D-2")!!.itemsAvailable == 48 }

        // The way to pay chosen, then the payment sheet closed unpaid: the donation screen opens the checkout again,
        // which gives the reservation up.
        waitFor { binding.optionList.findViewHolderForAdapterPosition(0) != null }
        // Picking the card method opens the payment fragment.
        binding.optionList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { screen.supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment")?.isAdded == true }
        (screen.supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") as CheckoutFragment).dialog!!.cancel()
        // The reservation is released: back to 50.
        waitFor { devServer.catalogue.item(userId, "D-2")!!.itemsAvailable == 50 }
        val again = screen.supportFragmentManager.findFragmentByTag("CHECKOUT") as EmbeddedCheckoutFragment
        // The reopened sheet must be a new instance, added, with its checkout layout shown.
        assertTrue(again !== sheet && again.isAdded && again.binding!!.llCheckout.visibility == View.VISIBLE)
    }
}
