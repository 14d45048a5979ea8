/*
 * Drives the checkout sheet end to end under Robolectric against the dev server that ServerTest
 * provides. Each test seeds the catalogue and the payment desk, opens the item screen with
 * openItem, taps reserve, and then waits on view state or fragment tags before it asserts. The
 * sheet is looked up by the tag "CHECKOUT" and the payment sheet by "EmbeddedPaymentFragment", and
 * the helpers openSheetAtCheckout, reserveWithoutASavedCard and paymentOptions build on one
 * another in that order. The server's stock for "I-1" is the shared state the tests read: it falls
 * from 4 to 3 when a bag is reserved and returns to 4 when the bag is released. Payment methods
 * are seeded before the sheet opens.
 */
package app.checkout

import com.app.tgtg.model.remote.payment.RecurringInfo
import android.content.Intent
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.model.remote.item.PickupInterval
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ItemInformation
import com.app.tgtg.model.remote.item.response.ItemState
import com.app.tgtg.model.remote.item.response.PackagingOptions
import app.bottomsheet.AllergensView
import android.view.View
import android.text.Spanned
import android.text.style.URLSpan
import com.app.tgtg.activities.webview.WebViewActivity
import com.app.tgtg.model.remote.AppSettings
import order.dao.UserManager
import com.app.tgtg.model.remote.payment.CardStatus
import app.bottomsheet.ErrorDialogFragment
import app.bottomsheet.CvcBottomSheetDialog
import android.widget.Button
import android.widget.EditText
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import app.bottomsheet.FakePaymentMethodPopup
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.activities.tabmorestuff.orderList.OrderListActivity
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import testsupport.texts
import com.app.tgtg.model.remote.payment.PaymentMethods
import com.app.tgtg.model.remote.payment.PaymentType
import com.app.tgtg.model.remote.payment.Price
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertEquals
import org.junit.Test
import com.app.tgtg.model.remote.voucher.request.AddVoucherRequest
import com.app.tgtg.model.remote.payment.request.DeleteCardRequest
import com.app.tgtg.model.remote.voucher.response.VoucherDetails
import com.app.tgtg.model.remote.voucher.VoucherState
import app.remote.api.ApiClientHolder
import kotlinx.coroutines.runBlocking
import app.common.DiscoverNavigationDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testsupport.ServerTest

/** From the item screen, as a new user would: reserve opens the checkout sheet for the item. */
@RunWith(RobolectricTestRunner::class)
class CheckoutFlowTest : ServerTest() {

    /** The item screen [openItem] opened, to turn it as a rotation does. */
    private lateinit var itemScreen: org.robolectric.android.controller.ActivityController<ItemViewActivity>

    /**
     * Seeds one available item with 4 bags, a price of 450 with 2 decimals (4.50 EUR) and a
     * per-user limit of 3, then starts the item screen for it. The controller is kept in
     * itemScreen so a test can recreate the activity later. The method returns only after the
     * screen shows "4 left", which is the sign that the item has loaded.
     */
    private fun openItem(): ItemViewActivity {
        devServer.catalogue.addItem(
            Item(
                information = ItemInformation(itemId = "I-1", displayPrice = Price("EUR", 450, 2), showSalesTaxes = false, packagingOption = PackagingOptions.MUST_BRING_PACKAGING),
                store = StoreInformation(store_id = "S-1", storeNameAndBranch = "Bakery North"),
                displayName = "Bread bag",
                pickupInterval = PickupInterval("2026-12-15T17:00:00Z", "2026-12-15T18:00:00Z"),
                itemsAvailable = 4,
                userPurchaseLimit = 3,
                itemState = ItemState.AVAILABLE
            )
        )
        // The "item_id" extra must match the id seeded in the catalogue, "I-1", or the screen has
        // nothing to load.
        val intent = Intent(context, ItemViewActivity::class.java).putExtra("item_id", "I-1")
        // setup() takes the activity through create, start and resume, so its views exist when the
        // test reads them.
        itemScreen = Robolectric.buildActivity(ItemViewActivity::class.java, intent).setup()
        val activity = itemScreen.get()
        // The reserve button is enabled from the start; it reserves once the item is shown.
        waitFor { activity.binding.itemsLeft.text.toString() == "4 left" }
        return activity
    }

    @Test
    fun reserveOpensTheCheckoutSheetForTheItem() {
        val activity = openItem()
        activity.binding.btnPositive.performClick()
        // The sheet is added asynchronously, so the test waits for its tag before the cast;
        // casting a null fragment would throw.
        waitFor { activity.supportFragmentManager.findFragmentByTag("CHECKOUT") != null }
        val sheet = activity.supportFragmentManager.findFragmentByTag("CHECKOUT") as EmbeddedCheckoutFragment
        // The sheet receives the item as a parcelable argument, together with a return URL whose
        // host names the item view.
        assertEquals("I-1", sheet.requireArguments().getParcelable<Item>("item")!!.information.itemId)
        assertEquals("adyencheckout://com.app.tgtg.itemview", sheet.requireArguments().getString("return_url"))
    }

    @Test
    fun theSheetPricesTheQuantityAndPayReservesTheOrderAndOpensThePaymentSheet() {
        // This is a saved, active card. With a saved card, buy goes straight to the payment sheet;
        // without one, it opens the options list first, as reserveWithoutASavedCard shows.
        val card = PaymentMethods("ADYEN", "adyenSavedPaymentMethod", cardIdentifier = "C-1", displayValue = "Visa 1111", cardStatus = CardStatus.ACTIVE)
        devServer.paymentDesk.paymentMethods.add(card)
        val activity = openItem()
        activity.binding.btnPositive.performClick()
        // An enabled buy button is the sign that the sheet has loaded. The null-safe chain copes
        // with the fragment or its binding not existing yet.
        waitFor { (activity.supportFragmentManager.findFragmentByTag("CHECKOUT") as EmbeddedCheckoutFragment?)?.binding?.btnBuy?.isEnabled == true }
        val sheet = activity.supportFragmentManager.findFragmentByTag("CHECKOUT") as EmbeddedCheckoutFragment
        val binding = sheet.binding!!
        assertEquals("1", binding.tvSelectedQuantity.text.toString())
        // Raises the quantity from 1 to 2, which is under the item's limit of 3.
        binding.ivIncreaseQuantity.performClick()
        assertEquals("2", binding.tvSelectedQuantity.text.toString())
        // The last row of the price list is the total: 2 × 4.50 gives 9.00. contains is used
        // because the shown amount carries currency formatting, and total.amount is passed as the
        // failure message.
        val total = binding.priceParts.adapter.getItem(binding.priceParts.adapter.count - 1) as EmbeddedCheckoutFragment.PriceLine
        assertEquals(total.amount, true, total.amount.contains("9.00"))

        binding.btnBuy.performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") != null }
        val payment = activity.supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") as CheckoutFragment
        assertEquals("C-1", payment.requireArguments().getParcelable<PaymentMethods>("selectedPaymentMethod")!!.cardIdentifier)
        // The order id exists only once buy has reserved the order.
        assertNotNull(sheet.viewModel.getOrderId())
        // Reserving two of the 4 bags leaves 2 on the server.
        assertEquals(2, devServer.catalogue.item(userId, "I-1")!!.itemsAvailable)
    }

    /** Buys the item with a saved Adyen card: the payment sheet opens on the reserved order and pays it. */
    private fun payWithSavedCard(): Pair<ItemViewActivity, CheckoutFragment> {
        // A saved card that carries a provider payload, so the payment sheet can start paying with
        // it as soon as it opens.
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
        // Whether this payment then succeeds depends on devServer.paymentDesk.providerPays, which
        // the caller sets before calling.
        return activity to activity.supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") as CheckoutFragment
    }

    @Test
    fun aPaymentWithTheSavedCardThatTheProviderPaysOpensThePaidOrder() {
        // This must be set before payWithSavedCard, because payment starts as soon as the payment
        // sheet opens.
        devServer.paymentDesk.providerPays = true
        val (activity, payment) = payWithSavedCard()
        val orderId = payment.viewModel.getOrderId()!!
        var opened: Intent? = null
        // nextStartedActivity removes the intent as it reads it, so the value is kept in opened
        // inside the loop; a second read would return a different intent or nothing.
        waitFor { opened = shadowOf(activity).nextStartedActivity; opened != null }
        assertEquals(OrderActivity::class.java.name, opened!!.component!!.className)
        assertEquals(orderId, opened!!.getStringExtra("ORDERID"))
        // The paid order shows there, its collection window in the store's time, and what it cost.
        val order = Robolectric.buildActivity(OrderActivity::class.java, opened).setup().get()
        waitFor { order.findViewById<android.widget.TextView>(R.id.tvCollectTime)?.text?.isNotEmpty() == true }
        // Fetches the order straight from the server's API to check that it has a price including
        // taxes.
        assertNotNull(runBlocking { ApiClientHolder(true).api.getOrder(orderId).order.priceIncludingTaxes })
        // The orders list shows it: its row names the bag and opens this order.
        val orders = Robolectric.buildActivity(OrderListActivity::class.java).setup().get()
        // The order's row is read at position 1, so at least two children must be laid out before
        // it can be clicked.
        val list = orders.findViewById<RecyclerView>(R.id.orderList)
        waitFor { list.childCount >= 2 }
        assertEquals(true, list.getChildAt(1).texts().contains("Bread bag"))
        list.getChildAt(1).performClick()
        assertEquals(orderId, shadowOf(orders).nextStartedActivity.getStringExtra("ORDERID"))
    }

    @Test
    fun aDeclinedPaymentShowsWhyAndClosingTheSheetGivesTheReservedBagBack() {
        // providerPays stays false here, so the payment is declined.
        val (_, payment) = payWithSavedCard()
        waitFor { payment.childFragmentManager.findFragmentByTag("error_view") != null }
        val error = payment.childFragmentManager.findFragmentByTag("error_view") as ErrorDialogFragment
        assertEquals(R.string.payment_error_title_declined, error.requireArguments().getInt("title"))
        // While the error is shown, the bag stays reserved: 4 − 1 = 3.
        assertEquals(3, devServer.catalogue.item(userId, "I-1")!!.itemsAvailable)

        // Cancelling the payment dialog releases the reservation, and the stock returns to 4.
        payment.dialog!!.cancel()
        waitFor { devServer.catalogue.item(userId, "I-1")!!.itemsAvailable == 4 }
    }

    /** Opens the sheet and passes the notices (step 0) to the quantity and price (step 1). */
    private fun openSheetAtCheckout(activity: ItemViewActivity): EmbeddedCheckoutFragment {
        activity.binding.btnPositive.performClick()
        waitFor { (activity.supportFragmentManager.findFragmentByTag("CHECKOUT") as EmbeddedCheckoutFragment?)?.binding?.btnBuy?.isEnabled == true }
        val sheet = activity.supportFragmentManager.findFragmentByTag("CHECKOUT") as EmbeddedCheckoutFragment
        // The positive button on the notices step moves the sheet on to the checkout step.
        sheet.binding!!.btnAllergensPositive.performClick()
        waitFor { sheet.binding!!.llCheckout.visibility == View.VISIBLE }
        return sheet
    }

    @Test
    fun theTermsLinkOfTheSheetOpensTheTermsPage() {
        // Set before the sheet opens, so that the terms text it builds carries this URL.
        UserManager.setAppSettings(AppSettings(termsUrl = "https://terms.example/"))
        devServer.paymentDesk.paymentMethods.add(creditCard)
        val activity = openItem()
        val terms = openSheetAtCheckout(activity).binding!!.tvTerms
        // single() fails unless the terms text holds exactly one link.
        val link = (terms.text as Spanned).getSpans(0, terms.text.length, URLSpan::class.java).single()
        // Calls the span's click handler, as a tap on the link would.
        link.onClick(terms)
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, opened.component!!.className)
        assertEquals("https://terms.example/", opened.getStringExtra("URL"))
    }

    @Test
    fun theSheetOpenedOnAnAbortedPaymentSaysSoOverTheCheckoutStep() {
        devServer.paymentDesk.paymentMethods.add(creditCard)
        val activity = openItem()
        val item = devServer.catalogue.item(userId, "I-1")!!
        // Shows the sheet directly in its aborted form, without tapping reserve, for the item as
        // the server holds it.
        EmbeddedCheckoutFragment.newAbortedInstance(item, "item", "adyencheckout://com.app.tgtg.itemview").show(activity.supportFragmentManager, "CHECKOUT")
        // The notice is a popup window, so it is found through the application's shadow rather
        // than the fragment manager.
        waitFor { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true }
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        assertEquals(true, popup.texts().contains(context.getString(R.string.generic_err_gplay_canceled)))
        val sheet = activity.supportFragmentManager.findFragmentByTag("CHECKOUT") as EmbeddedCheckoutFragment
        // The sheet opens on the checkout step, not on the notices.
        assertEquals(View.VISIBLE, sheet.binding!!.llCheckout.visibility)
    }

    /** Reserves the item without a saved card: the sheet then offers the ways to pay. */
    private fun reserveWithoutASavedCard(): Pair<ItemViewActivity, EmbeddedCheckoutFragment> {
        // creditCard has no card identifier, so it is not a saved card and buy opens the options
        // list.
        devServer.paymentDesk.paymentMethods.add(creditCard)
        val activity = openItem()
        val sheet = openSheetAtCheckout(activity)
        // Buy reserves one bag before the options are shown.
        sheet.binding!!.btnBuy.performClick()
        waitFor { sheet.binding!!.llPaymentOptions.visibility == View.VISIBLE }
        return activity to sheet
    }

    /**
     * True only when the latest popup is showing and contains the given string. The == true turns
     * the null from "no popup yet" into false.
     */
    private fun popupSays(text: Int): Boolean =
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.let { it.isShowing && it.contentView.texts().contains(context.getString(text)) } == true

    @Test
    fun aSheetTurnedWhileABagIsReservedGivesItBackAndTheNextBuyReservesOne() {
        reserveWithoutASavedCard()
        // One bag is held: 4 − 1 = 3.
        assertEquals(3, devServer.catalogue.item(userId, "I-1")!!.itemsAvailable)
        // Destroys and rebuilds the activity, as a rotation would; the sheet comes back under the
        // same tag.
        itemScreen.recreate()
        // Rebuilding releases the held bag, and the stock returns to 4.
        waitFor { devServer.catalogue.item(userId, "I-1")!!.itemsAvailable == 4 }
        // The sheet is read from the new activity, because the old one has been destroyed.
        val sheet = itemScreen.get().supportFragmentManager.findFragmentByTag("CHECKOUT") as EmbeddedCheckoutFragment
        waitFor { sheet.binding!!.llCheckout.visibility == View.VISIBLE && sheet.binding!!.btnBuy.isEnabled }
        sheet.binding!!.btnBuy.performClick()
        waitFor { sheet.binding!!.llPaymentOptions.visibility == View.VISIBLE }
        // The next buy reserves a single bag again, giving 3, so the bag released on rebuild is
        // not held twice.
        assertEquals(3, devServer.catalogue.item(userId, "I-1")!!.itemsAvailable)
    }

    @Test
    fun theSheetOpenedToCancelAReservationGivesTheBagBackAndSaysSo() {
        val (activity, sheet) = reserveWithoutASavedCard()
        // The first sheet is dismissed so that the cancel sheet can take the "CHECKOUT" tag.
        sheet.dismiss()
        val item = devServer.catalogue.item(userId, "I-1")!!
        // Opens the sheet in its cancel form for the reserved item.
        EmbeddedCheckoutFragment.newCancelInstance(item, "item", "adyencheckout://com.app.tgtg.itemview", true).show(activity.supportFragmentManager, "CHECKOUT")
        waitFor { popupSays(R.string.order_has_been_canceled_popup_title) }
        // The cancel form releases the reservation, so all 4 bags are back.
        assertEquals(4, devServer.catalogue.item(userId, "I-1")!!.itemsAvailable)
    }

    @Test
    fun aBagSoldOutWhileTheSheetIsOpenIsRefusedWithTheReasonAndBuyWorksAgain() {
        devServer.paymentDesk.paymentMethods.add(creditCard)
        val sheet = openSheetAtCheckout(openItem())
        // Adding the item again with the same id sets its stock to 0 while the sheet is still
        // open.
        devServer.catalogue.addItem(devServer.catalogue.item(userId, "I-1")!!.copy(itemsAvailable = 0))
        sheet.binding!!.btnBuy.performClick()
        waitFor { sheet.childFragmentManager.findFragmentByTag("error_view") != null }
        val error = sheet.childFragmentManager.findFragmentByTag("error_view") as ErrorDialogFragment
        assertEquals(R.string.reservation_error_title_sold_out, error.requireArguments().getInt("title"))
        // After the refusal, buy is enabled again so the user can retry.
        assertEquals(true, sheet.binding!!.btnBuy.isEnabled)
    }

    @Test
    fun anItemWithNoWayToPaySaysSoAndItsOkLeadsBackToDiscover() {
        // No payment method is seeded, so the server offers no way to pay.
        val activity = openItem()
        activity.binding.btnPositive.performClick()
        // Reserve shows a popup instead of the sheet.
        waitFor { popupSays(R.string.checkout_payment_method_no_available_methods) }
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<Button>(R.id.btnPositive).performClick()
        val main = shadowOf(activity).nextStartedActivity
        // The popup's OK starts a screen whose "DESTINATION" extra is the discover screen, and it
        // finishes the item screen.
        assertEquals(DiscoverNavigationDialog.ScreenType.DISCOVER, main.getSerializableExtra("DESTINATION"))
        assertEquals(true, activity.isFinishing)
    }

    @Test
    fun theSheetOpensOnTheNoticesAndOkGoesOnToTheItemAndItsQuantity() {
        devServer.paymentDesk.paymentMethods.add(creditCard)
        val activity = openItem()
        activity.binding.btnPositive.performClick()
        waitFor { (activity.supportFragmentManager.findFragmentByTag("CHECKOUT") as EmbeddedCheckoutFragment?)?.binding?.btnBuy?.isEnabled == true }
        val sheet = activity.supportFragmentManager.findFragmentByTag("CHECKOUT") as EmbeddedCheckoutFragment
        val binding = sheet.binding!!
        // Collects the header of each notice view. openItem's item has MUST_BRING_PACKAGING set,
        // which is why a packaging notice is expected alongside the allergens notice.
        val notices = (0 until binding.llAllergensList.childCount).map { (binding.llAllergensList.getChildAt(it) as AllergensView).binding!!.headerTv.text.toString() }
        assertEquals(true, notices.contains(context.getString(com.app.tgtg.R.string.allergens_popup_title)))
        assertEquals(true, notices.contains(context.getString(com.app.tgtg.R.string.item_view_directions_packaging_alert_header)))
        assertEquals(View.VISIBLE, binding.llAllergens.visibility)
        assertEquals(View.GONE, binding.llCheckout.visibility)
        binding.btnAllergensPositive.performClick()
        waitFor { binding.llCheckout.visibility == View.VISIBLE }
        assertEquals(View.GONE, binding.llAllergens.visibility)
        // Once the checkout step has faded in, the sheet stands expanded at that step.
        waitFor { sheet.currentStep == 1 }
        assertEquals(1, sheet.viewModel.step)
        // The bottom sheet behaviour belongs to the parent of the sheet's root view, not to the
        // root view itself.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(binding.root.parent as View).state)
        // The checkout step names the store, the bag and its pickup window.
        assertEquals("Bakery North", binding.tvStoreName.text.toString())
        assertEquals("Bread bag", binding.tvItemName.text.toString())
        assertEquals(true, binding.tvPickupTime.text.isNotEmpty())
    }

    /**
     * A credit card with no identifier or status. The sheet offers it as a way to pay rather than
     * as a saved card, so buy leads to the options list.
     */
    private val creditCard = PaymentMethods("ADYEN", "adyenPaymentMethod", PaymentType.CREDITCARD)

    /** Buys without a preferred method: the sheet shows the payment-options list; returns its first row. */
    private fun paymentOptions(sheet: EmbeddedCheckoutFragment): View {
        // Without a preferred method, buy opens the options list instead of the payment sheet.
        sheet.binding!!.btnBuy.performClick()
        waitFor { sheet.binding!!.llPaymentOptions.visibility == View.VISIBLE }
        val list = sheet.binding!!.optionList
        // Row 0 exists only once the list has bound it, so the test waits before reading it.
        waitFor { list.findViewHolderForAdapterPosition(0) != null }
        return list.findViewHolderForAdapterPosition(0)!!.itemView
    }

    @Test
    fun withoutASavedCardBuyShowsThePaymentOptionsAndChoosingOneOpensThePaymentSheet() {
        devServer.paymentDesk.paymentMethods.add(creditCard)
        val activity = openItem()
        paymentOptions(openSheetAtCheckout(activity)).performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") != null }
        val payment = activity.supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") as CheckoutFragment
        // The payment sheet receives the chosen option's type as its selected method.
        assertEquals(PaymentType.CREDITCARD, payment.requireArguments().getParcelable<PaymentMethods>("selectedPaymentMethod")!!.paymentType)
    }

    @Test
    fun theIconRowShowsEachKindOfWayToPayOnce() {
        // Four methods across three payment types, two of them cards.
        devServer.paymentDesk.paymentMethods.addAll(
            listOf(
                creditCard, creditCard.copy(displayValue = "Second card"), PaymentMethods("ADYEN", "adyenPaymentMethod", PaymentType.PAYPAL),
                PaymentMethods("ADYEN", "fakeDoor", PaymentType.FAKE_DOOR, displayValue = "Later")
            )
        )
        val icons = openSheetAtCheckout(openItem()).binding!!.paymentIconsLayout
        assertEquals(View.VISIBLE, icons.visibility)
        // These four methods give two icons, so the two cards share a single icon.
        assertEquals(2, icons.childCount)
    }

    @Test
    fun aWayToPayNotOfferedYetShowsTheComingSoonPopupWhoseCancelAbortsTheOrder() {
        // A method of the FAKE_DOOR type with no recurring info, meaning no voucher comes with it.
        devServer.paymentDesk.paymentMethods.add(PaymentMethods("ADYEN", "fakeDoor", PaymentType.FAKE_DOOR, displayValue = "Later"))
        val activity = openItem()
        paymentOptions(openSheetAtCheckout(activity)).performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") != null }
        val payment = activity.supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") as CheckoutFragment
        // The popup is a child of the payment sheet; the test waits for its view, because its
        // binding is read next.
        waitFor { (payment.childFragmentManager.findFragmentByTag("ape_view") as FakePaymentMethodPopup?)?.view != null }
        val popup = payment.childFragmentManager.findFragmentByTag("ape_view") as FakePaymentMethodPopup
        // The title template is filled in with the method's display value, "Later".
        assertEquals(context.getString(R.string.ape_main_title).format("Later"), popup.binding.title.text.toString())
        // The order is still reserved while the popup is shown: 3 bags left.
        assertEquals(3, devServer.catalogue.item(userId, "I-1")!!.itemsAvailable)

        // Without a voucher to offer, its one button gives up on the order.
        popup.binding.okBtn.performClick()
        // OK without a voucher cancels the order, and the stock returns to 4.
        waitFor { devServer.catalogue.item(userId, "I-1")!!.itemsAvailable == 4 }
    }

    @Test
    fun aWayToPayNotOfferedYetThatHoldsAVoucherPaysTheOrderWithItsOk() {
        // The recurring info's items left starts at 1 and is expected to drop to 0 once the order
        // is paid.
        devServer.paymentDesk.paymentMethods.add(
            PaymentMethods("ADYEN", "fakeDoor", PaymentType.FAKE_DOOR, displayValue = "Later", recurringInfo = RecurringInfo("FD-1", 1))
        )
        val activity = openItem()
        paymentOptions(openSheetAtCheckout(activity)).performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") != null }
        val payment = activity.supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") as CheckoutFragment
        waitFor { (payment.childFragmentManager.findFragmentByTag("ape_view") as FakePaymentMethodPopup?)?.view != null }
        (payment.childFragmentManager.findFragmentByTag("ape_view") as FakePaymentMethodPopup).binding.okBtn.performClick()

        var opened: Intent? = null
        waitFor { opened = shadowOf(activity).nextStartedActivity; opened != null }
        assertEquals(OrderActivity::class.java.name, opened!!.component!!.className)
        // Paying used up the single item the FAKE_DOOR method held.
        assertEquals(0, devServer.paymentDesk.paymentMethods.single().recurringInfo!!.itemsLeft)
    }

    @Test
    fun googlePayThatCannotPayOnThisDeviceLeavesThePlainBuyButtonAndIsToldWhenChosen() {
        // Google Pay, which the test device cannot pay with.
        devServer.paymentDesk.paymentMethods.add(PaymentMethods("ADYEN", "adyenPaymentMethod", PaymentType.GOOGLEPAY, adyenPayload = "{\"type\":\"paywithgoogle\"}"))
        val activity = openItem()
        val sheet = openSheetAtCheckout(activity)
        // Because Google Pay cannot pay here, the buy button keeps its plain label and no "other"
        // button is shown.
        assertEquals(context.getString(R.string.checkout_view_buy_button), sheet.binding!!.btnBuy.text.toString())
        assertEquals(View.GONE, sheet.binding!!.btnPaymentOther.visibility)
        paymentOptions(sheet).performClick()
        // Choosing the option anyway ends in the generic error toast.
        waitFor { ShadowToast.getTextOfLatestToast() == context.getString(R.string.generic_err_undefined_error) }
    }

    @Test
    fun venmoThatCannotBeReachedIsToldAndGivesTheBagBack() {
        // Venmo at Braintree; the test expects it cannot be reached.
        devServer.paymentDesk.paymentMethods.add(PaymentMethods("BRAINTREE", "braintreePaymentMethod", PaymentType.VENMO, displayValue = "Venmo"))
        val activity = openItem()
        paymentOptions(openSheetAtCheckout(activity)).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == context.getString(R.string.generic_err_undefined_error) }
        // The failure also releases the held bag, and the stock returns to 4.
        waitFor { devServer.catalogue.item(userId, "I-1")!!.itemsAvailable == 4 }
    }

    @Test
    fun aCardSavedAtBraintreeAsksForItsSecurityCodeAndIsNotPaidWithoutTheProvider() {
        // A saved Braintree card. Choosing it asks for the security code before paying.
        devServer.paymentDesk.paymentMethods.add(
            PaymentMethods("BRAINTREE", "braintreeSavedPaymentMethod", PaymentType.CREDITCARD, cardIdentifier = "B-1", displayValue = "Visa 4242", cardStatus = CardStatus.ACTIVE)
        )
        val activity = openItem()
        paymentOptions(openSheetAtCheckout(activity)).performClick()
        // The code prompt is a dialog, so it is found through ShadowDialog.
        waitFor { ShadowDialog.getLatestDialog() is CvcBottomSheetDialog }
        val prompt = ShadowDialog.getLatestDialog() as CvcBottomSheetDialog
        prompt.findViewById<EditText>(R.id.cvcInputField)!!.setText("123")
        prompt.findViewById<Button>(R.id.btnPay)!!.performClick()
        // Even with a code entered, payment ends in the generic error toast.
        waitFor { ShadowToast.getTextOfLatestToast() == context.getString(R.string.generic_err_undefined_error) }
    }

    @Test
    fun aVoucherIsTheWayToPayOfferedFirstAndPaysTheOrder() {
        devServer.paymentDesk.paymentMethods.add(creditCard)
        // The user added a voucher for two bags.
        devServer.accountDesk.addVoucherCode("TWO", VoucherDetails(id = "V-1", name = "Voucher", state = VoucherState.ACTIVE, itemsLeft = 2))
        // Redeems the code through the API as the test user, before the item screen opens.
        runBlocking { ApiClientHolder(true).api.addVoucher(AddVoucherRequest("TWO")) }
        val activity = openItem()
        val sheet = openSheetAtCheckout(activity)
        // The voucher is offered first: the buy label names it with the 2 bags it covers.
        assertEquals("Pay with Voucher (2)", sheet.binding!!.btnBuy.text.toString())
        // With a voucher, buy pays directly and opens the order, without a payment sheet.
        sheet.binding!!.btnBuy.performClick()
        var opened: Intent? = null
        waitFor { opened = shadowOf(activity).nextStartedActivity; opened != null }
        assertEquals(OrderActivity::class.java.name, opened!!.component!!.className)
        // The voucher (the shop's own, no payment provider) paid for the bag it covered.
        assertEquals(1, devServer.accountDesk.activeVouchers(userId).single().itemsLeft)
        // The next sheet offers what is left of it.
        assertEquals("Pay with Voucher (1)", openSheetAtCheckout(activity).binding!!.btnBuy.text.toString())
    }

    @Test
    fun closingThePaymentOptionsCancelsTheReservationAtTheServer() {
        val (_, sheet) = reserveWithoutASavedCard()
        assertEquals(3, devServer.catalogue.item(userId, "I-1")!!.itemsAvailable)
        // Back on the options list closes it and cancels the reservation.
        sheet.dialog!!.onBackPressed()
        waitFor { devServer.catalogue.item(userId, "I-1")!!.itemsAvailable == 4 }
        // Closing the options returns the sheet to the checkout step.
        waitFor { sheet.binding!!.llCheckout.visibility == View.VISIBLE }
        assertEquals(View.GONE, sheet.binding!!.llPaymentOptions.visibility)
    }

    @Test
    fun theTrashIconOfASavedCardMakesTheServerForgetItAndTheSheetNoLongerPaysWithIt() {
        devServer.paymentDesk.paymentMethods.add(creditCard)
        // saveCard returns the new card's identifier; the buy label shows its number.
        devServer.paymentDesk.saveCard(userId, "**** 1111")
        val activity = openItem()
        val sheet = openSheetAtCheckout(activity)
        val buy = sheet.binding!!.btnBuy
        assertEquals(context.getString(com.app.tgtg.R.string.checkout_view_buy_button_pay_with_card_nr).format("**** 1111"), buy.text.toString())
        // The "other" button opens the options list even when a card is saved.
        sheet.binding!!.btnPaymentOther.performClick()
        waitFor { sheet.binding!!.llPaymentOptions.visibility == View.VISIBLE }
        val list = sheet.binding!!.optionList
        waitFor { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(com.app.tgtg.R.id.trashCan).performClick()
        // Waits for both conditions: the server has forgotten the card, and the adapter has no row
        // with a card identifier left.
        waitFor { devServer.paymentDesk.savedMethods(userId).isEmpty() && sheet.paymentMethodsAdapter!!.options.none { it.paymentMethods?.cardIdentifier != null } }
        sheet.dialog!!.onBackPressed()
        waitFor { sheet.binding!!.llCheckout.visibility == View.VISIBLE }
        // With no saved card, buy goes back to its plain label and the "other" button is hidden.
        assertEquals(context.getString(com.app.tgtg.R.string.checkout_view_buy_button), buy.text.toString())
        assertEquals(View.GONE, sheet.binding!!.btnPaymentOther.visibility)
    }

    @Test
    fun aSavedCardThatTheServerWillNotForgetStaysInTheListAndTheUserIsTold() {
        devServer.paymentDesk.paymentMethods.add(creditCard)
        // Keeps the identifier so the test can delete the card behind the sheet's back and check
        // its row later.
        val cardIdentifier = devServer.paymentDesk.saveCard(userId, "**** 1111")
        val sheet = openSheetAtCheckout(openItem())
        // Forgotten already (from another device): the server refuses to forget it again.
        runBlocking { ApiClientHolder(true).api.deleteSavedPaymentMethod(DeleteCardRequest(cardIdentifier)) }
        sheet.binding!!.btnPaymentOther.performClick()
        waitFor { sheet.binding!!.optionList.findViewHolderForAdapterPosition(0) != null }
        sheet.binding!!.optionList.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(com.app.tgtg.R.id.trashCan).performClick()
        // The failure is reported with the unknown-error toast.
        waitFor { ShadowToast.getTextOfLatestToast() == context.getString(R.string.payment_methods_toast_unknown_error) }
        // The card's row is still first in the list.
        assertEquals(cardIdentifier, sheet.paymentMethodsAdapter!!.options[0].paymentMethods!!.cardIdentifier)
    }
}
