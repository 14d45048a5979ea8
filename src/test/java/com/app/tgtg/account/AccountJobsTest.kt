/*
 * Runs the account screens under Robolectric against the ServerTest server, which is seeded with a
 * user who has a name and an e-mail address. Tests add orders through devServer.addOrder, drive
 * each screen's views, then read back the server's side through users().fetchUser() or
 * devServer.accountDesk, which records verification mails, tickets, uploads and refund choices.
 * Flows that cross screens are played by taking the intent a screen started and feeding a result
 * back through shadowOf. Server updates run on coroutines, so checks wait on a condition instead
 * of asserting at once.
 */
package com.app.tgtg.account

import android.app.Activity
import android.content.Intent
import com.app.tgtg.activities.tabmorestuff.contactus.ContactUsActivity
import com.app.tgtg.activities.tabmorestuff.contactus.autorefund.AutoRefundActivity
import contactus.ContactReason
import contactus.ContactUsEntryData
import contactus.ContactUserType
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.co2esaved.Co2eSavedActivity
import app.analytics.EventTrackingManager
import app.remote.api.ApiClientHolder
import com.app.tgtg.activities.main.fragments.morestuff.FragmentMoreViewModel
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.ProfileActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit.EditDataActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.notificationsettings.NotificationSettingsActivity
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.model.remote.payment.Price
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
import preferences.AppPreferences
import testsupport.ServerTest
import testsupport.all

/** The account jobs against the server replacement: impact, profile name and e-mail, newsletter, support ticket, refund choice. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest : ServerTest(UserData(name = "Ann", email = "ann@example.com")) {

    /**
     * Builds a redeemed order with a price and no sales taxes. One such order makes the CO2e
     * screen show 2.7 kg.
     */
    private fun collected(orderId: String) = Order(
        orderId = orderId, state = OrderState.REDEEMED, salesTaxes = arrayListOf(),
        priceIncludingTaxes = Price("EUR", 450, 2)
    )

    @Test
    fun theCo2eScreenOffersToFindFoodUntilABagIsSavedAndThenShowsItsWeight() {
        // With no orders yet, the screen shows its empty view, and the empty view's button leads
        // to MainActivity.
        val empty = Robolectric.buildActivity(Co2eSavedActivity::class.java).setup().get()
        waitFor { empty.findViewById<View>(R.id.emptyView).visibility == View.VISIBLE }
        empty.findViewById<View>(R.id.errorActionBtn).performClick()
        assertEquals("com.app.tgtg.activities.main.MainActivity", shadowOf(empty).nextStartedActivity.component!!.className)

        devServer.addOrder(userId, collected("R-1"))
        val saved = Robolectric.buildActivity(Co2eSavedActivity::class.java).setup().get()
        // The expected text is built with String.format, so its decimal separator follows the
        // default locale, the same as the screen's.
        waitFor { saved.findViewById<TextView>(R.id.tvValue).text.toString() == String.format("%.1f kg", 2.7) }
        assertEquals(View.GONE, saved.findViewById<View>(R.id.emptyView).visibility)

        // The info icon explains CO2e in a popup that its button closes.
        saved.findViewById<View>(R.id.ivInfo).performClick()
        // The info popup is the most recent dialog, so the latest dialog from ShadowDialog is
        // taken as the popup.
        val info = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertTrue(info.isShowing)
        info.findViewById<View>(R.id.btnPositive).performClick()
        assertTrue(!info.isShowing)
    }

    @Test
    fun aNewNameIsSavedOnTheServerAndShownAgain() {
        val activity = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        // The name field is filled from the seeded user.
        assertEquals("Ann", activity.binding.nameInput.text.toString())

        activity.binding.nameInput.setText("Anna")
        activity.binding.btnSave.performClick()
        // The local user copy changes first; the server's copy is then checked separately.
        waitFor { UserManager.currentUser().name == "Anna" }

        runBlocking { assertEquals("Anna", users().fetchUser().name) }
        assertEquals("Anna", activity.binding.nameInput.text.toString())
    }

    @Test
    fun aNewEmailWaitsForVerificationAndAnEmptyOneIsNotSaved() {
        val activity = Robolectric.buildActivity(EditDataActivity::class.java).setup().get()
        waitFor { activity.binding.emailInput.text.toString() == "ann@example.com" }

        // An empty address must not be saved: the field is restored to the old address and no
        // verification mail is sent.
        activity.binding.emailInput.setText("")
        activity.binding.btnSaveEmail.performClick()
        waitFor { activity.binding.emailInput.text.isNotEmpty() }
        assertEquals("ann@example.com", activity.binding.emailInput.text.toString())
        assertTrue(devServer.accountDesk.verificationMails.isEmpty())

        // Runs the main-thread tasks due within the next 1100 ms, so work posted after the
        // rejected save has finished before the second try.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100))
        activity.binding.emailInput.setText("anna@example.com")
        activity.binding.btnSaveEmail.performClick()
        waitFor { devServer.accountDesk.verificationMails.isNotEmpty() }
        // Exactly one verification mail goes out, to the new address.
        assertEquals(listOf("anna@example.com"), devServer.accountDesk.verificationMails.toList())
        // The confirmation names the address the link went to.
        waitFor { shadowOf(context).latestPopupWindow?.contentView?.all().orEmpty().any { it is TextView && "anna@example.com" in it.text } }

        // The address on the server changes only after the confirmation; fetchUser then returns
        // the new address.
        devServer.accountDesk.confirmEmailChange(userId)
        runBlocking { assertEquals("anna@example.com", users().fetchUser().email) }
    }

    @Test
    fun theNewsletterLinkOfAnEmailOptsInAtTheServer() {
        val link = Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://share.app.example/settings/email?value=opt-in"))
        // The link's screen closes at once, and the system destroys it while the update is on its way.
        ApiClientHolder.setArtificialLatency(2000)
        try {
            Robolectric.buildActivity(com.app.tgtg.activities.deeplink.DeepLinkActivity::class.java, link).setup().destroy()
            // Both the server's copy and the local user copy must show the opt-in.
            waitFor { runBlocking { users().fetchUser().wantsNewsletter } && UserManager.getUser().wantsNewsletter }
        } finally {
            ApiClientHolder.setArtificialLatency(0)
        }
    }

    @Test
    fun theNewsletterSwitchIsStoredOnTheServer() {
        val activity = Robolectric.buildActivity(NotificationSettingsActivity::class.java).setup().get()
        val switch = activity.findViewById<androidx.appcompat.widget.SwitchCompat>(com.app.tgtg.R.id.newsletterSwitch)
        assertTrue(!switch.isChecked)

        switch.performClick()

        // The switch's update reaches the server on its own coroutine: wait for the server's copy.
        waitFor { runBlocking { users().fetchUser().wantsNewsletter } }
        // A choice made here counts as the main screen's newsletter question seen.
        assertTrue(AppPreferences.isNewsletterDialogShown)

        // A change the server can't take turns the switch back, once.
        devServer.close()
        // The server was closed on the line above, so this second click's update fails.
        switch.performClick()
        waitFor { switch.isChecked }
        // After the failure the switch goes back to checked, and two more seconds must not flip it
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        assertTrue(switch.isChecked && UserManager.getUser().wantsNewsletter)
    }

    @Test
    fun aNotificationPermissionDeniedForGoodLeadsThePushSwitchToTheSystemSettings() {
        // Notifications are turned off for the app before the screen opens, so turning the switch
        // on must first ask for the permission.
        AppPreferences.appsettings.edit().putBoolean("_googlePlayAvailable", true).apply()
        shadowOf(context.getSystemService(android.content.Context.NOTIFICATION_SERVICE) as android.app.NotificationManager).setNotificationsEnabled(false)
        val activity = Robolectric.buildActivity(NotificationSettingsActivity::class.java).setup().get()
        val switch = activity.findViewById<androidx.appcompat.widget.SwitchCompat>(com.app.tgtg.R.id.notificationsSwitch)

        switch.performClick()
        val request = shadowOf(activity).lastRequestedPermission
        // The test delivers the denial itself, with the code and permissions of the request the
        // screen made.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(android.content.pm.PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(!switch.isChecked)

        // After the denial, a second click must open the app's system notification settings
        // instead of asking again.
        switch.performClick()
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun aBadOrderTicketWithAPictureReachesSupportAndTheRefundChosenIsKept() {
        devServer.addOrder(userId, collected("R-1"))
        // A small fixed byte array is written as the attachment; the server's stored upload is
        // later compared with it byte for byte.
        val picture = byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10, 0, 0, 0, 13, 1, 2, 3)
        val file = File(context.cacheDir, "receipt.png").apply { writeBytes(picture) }
        // The help centre's "my order" names no order: the screen offers the user's orders to pick from.
        val entry = ContactUsEntryData(ContactReason.BAD_ORDER_EXPERIENCE).apply { reason = ContactUserType.CONSUMER }
        val contact = Robolectric.buildActivity(ContactUsActivity::class.java,
            Intent(context, ContactUsActivity::class.java).putExtra("entryData", entry)).setup().get()
        waitFor { contact.binding.orderPicker.visibility == View.VISIBLE }

        contact.binding.btnAttach.performClick()
        // The attach button starts a picker for a result, and the test answers with the file's
        // Uri.
        shadowOf(contact).receiveResult(shadowOf(contact).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        contact.binding.messageInput.setText("The bag was empty")
        contact.binding.btnSend.performClick()
        // The answer goes to the user's e-mail: it is shown to confirm or change first.
        assertEquals("ann@example.com", confirmEmail().findViewById<TextView>(R.id.emailField).text.toString())
        var refund: Intent? = null
        // Intents without a component are skipped, and the first with one is kept as the refund
        // screen's intent; the !! below depends on this wait.
        waitFor { shadowOf(contact).nextStartedActivity?.takeIf { it.component != null }?.also { refund = it } != null }

        val ticket = devServer.accountDesk.tickets.single()
        assertEquals("The bag was empty", ticket.message)
        assertEquals("R-1", ticket.orderId)
        // The ticket's single file URL must hold exactly the bytes that were attached.
        assertArrayEquals(picture, devServer.accountDesk.upload(ticket.fileUrls.single()))
        // The ticket offers a refund: the refund screen takes the choice to the server and confirms it.
        val choice = Robolectric.buildActivity(AutoRefundActivity::class.java, refund).setup().get()
        choice.findViewById<View>(R.id.btnPositive).performClick()
        // The refund choice is stored on the server under the ticket's refunding id, which must
        // not be null.
        waitFor { devServer.accountDesk.refundChoice(ticket.refundingUuid!!) == "ORIGINAL_PAYMENT" }
        waitFor { shadowOf(context).latestPopupWindow?.isShowing == true }
        // Back from the refund screen, the contact screen answers "message sent", which the main screen shows as a note.
        shadowOf(contact).receiveResult(refund!!, shadowOf(choice).resultCode, null)
        assertEquals(ContactUsActivity.RESULT_MESSAGE_SENT, shadowOf(contact).resultCode)
        assertTrue(contact.isFinishing)
    }

    @Test
    fun aPictureSupportCantTakeIsTakenOffAndTheTicketGoesWithoutIt() {
        val gif = File(context.cacheDir, "funny.gif").apply { writeBytes("GIF89a".toByteArray()) }
        val contact = Robolectric.buildActivity(ContactUsActivity::class.java).setup().get()
        contact.binding.btnAttach.performClick()
        shadowOf(contact).receiveResult(shadowOf(contact).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(gif)))
        contact.binding.messageInput.setText("Where is my bag?")

        contact.binding.btnSend.performClick()
        confirmEmail()
        // The file is refused with a toast, and the attachment list is emptied, so the next send
        // has nothing attached.
        waitFor { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == context.getString(R.string.contact_us_file_not_allowed) }
        assertTrue(contact.viewModel.attachedFiles.isEmpty())
        // Runs the main-thread work due within two seconds before the second send.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        contact.binding.btnSend.performClick()
        confirmEmail()
        waitFor { devServer.accountDesk.tickets.isNotEmpty() }
        assertEquals("Where is my bag?", devServer.accountDesk.tickets.single().message)
    }

    /** Confirms the e-mail in the contact screen's popup; its content. */
    private fun confirmEmail(): View {
        // Waits until the contact screen's popup shows, presses its positive button, and returns
        // the popup's content so the caller can read its fields.
        waitFor { shadowOf(context).latestPopupWindow?.isShowing == true }
        val content = shadowOf(context).latestPopupWindow!!.contentView
        content.findViewById<View>(R.id.btnPositive).performClick()
        return content
    }
}
