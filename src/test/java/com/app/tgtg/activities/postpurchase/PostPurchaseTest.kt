/*
 * Checks each post-purchase screen on its own against the test server. Each screen starts from an
 * intent carrying the remaining destinations, receipt id R-1 and the store name. Each test asserts
 * what reached the server and which screen starts next. The email prompt is covered through its
 * intro, validation, confirm and skip paths. The phone and notification screens are checked for
 * what they store on the user, and the success screen for its share buttons, done button and
 * story-sharing targets.
 */
package com.app.tgtg.activities.postpurchase

import android.content.Intent
import android.net.Uri
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.view.View
import android.view.inputmethod.EditorInfo
import app.bottomsheet.InstagramShareDialog
import com.app.tgtg.R
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import android.os.Looper
import app.remote.api.ApiClientHolder
import com.app.tgtg.activities.postpurchase.email.EmailPromptActivity
import com.app.tgtg.activities.postpurchase.emailexplanation.EmailExplanationActivity
import com.app.tgtg.activities.postpurchase.notification.NotificationExplanationActivity
import com.app.tgtg.activities.postpurchase.phone.PhonePromptActivity
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessActivity
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.order.OrderState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.ServerTest

/** The post-purchase screens: what each one stores at the server and where it leads. */
@RunWith(RobolectricTestRunner::class)
class PostPurchaseTest : ServerTest() {

    /**
     * The destinations list is empty when none are given, and the receipt id and store name are
     * the same in every test.
     */
    private fun intent(target: Class<*>, vararg destinations: String) = Intent(context, target)
        .putStringArrayListExtra("DESTINATIONS", arrayListOf(*destinations))
        .putExtra("RECEIPT_ID", "R-1")
        .putExtra("STORE_NAME", "Bakery")

    /**
     * Reads the user back from the server, so tests check what was stored rather than what the
     * screen holds.
     */
    private fun serverUser(): UserData = runBlocking { ApiClientHolder(true).api.getUser() }

    private fun emailPrompt(): EmailPromptActivity {
        // Stores order R-1 at the server first, matching the RECEIPT_ID that the intent carries.
        devServer.addOrder(userId, Order(orderId = "R-1", state = OrderState.ACTIVE, salesTaxes = arrayListOf()))
        return Robolectric.buildActivity(
            EmailPromptActivity::class.java, intent(EmailPromptActivity::class.java, "NOTIFICATION_EXPLANATION")
        ).setup().get()
    }

    @Test
    fun emailPromptRevealsItsFieldThenMailsTheOrderConfirmationAndMovesOn() {
        val activity = emailPrompt()
        val prompt = activity.view.binding
        // The intro: the title, then the hint, the buttons and the field, which only then can take the focus.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(1f, prompt.skipButton.alpha)
        assertEquals(1f, prompt.emailInput.scaleX)
        assertTrue(prompt.emailInput.hasFocus())

        prompt.emailInput.setText("ann@example")
        // The done action on an address without a full domain shows the error, and typing a valid
        // address hides it again without any further action.
        prompt.emailInput.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertTrue(prompt.emailError.isShown)
        prompt.emailInput.setText("ann@example.com")
        assertFalse(prompt.emailError.isShown)
        prompt.confirmButton.performClick()
        // Confirming completes asynchronously, so the test waits for the activity to finish before
        // reading the server.
        waitFor { activity.isFinishing }

        // The single confirmed address is both recorded as the confirmation mail for R-1 and saved
        // as the user's email.
        assertEquals("ann@example.com", devServer.orderConfirmationMail("R-1"))
        assertEquals("ann@example.com", serverUser().email)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(NotificationExplanationActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun skippingTheEmailPromptMailsNothingAndMovesOn() {
        val activity = emailPrompt()

        // Skipping finishes at once, with no wait, and no confirmation mail is recorded.
        activity.view.binding.skipButton.performClick()

        assertTrue(activity.isFinishing)
        assertNull(devServer.orderConfirmationMail("R-1"))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(NotificationExplanationActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun phonePromptStoresTheNumberOnTheUser() {
        val activity = Robolectric.buildActivity(PhonePromptActivity::class.java, intent(PhonePromptActivity::class.java))
            .setup().get()

        activity.binding.countryCodeInput.setText("+45")
        // The number is typed with spaces and the code with a plus sign, but the server is
        // expected to receive 45 and 12345678.
        activity.binding.valueInput.setText("12 34 56 78")
        activity.binding.confirmButton.performClick()
        waitFor { activity.isFinishing }

        val user = serverUser()
        assertEquals("45", user.phoneCountryCode)
        assertEquals("12345678", user.phoneNumber)
    }

    @Test
    fun notificationExplanationTurnsOnPushForTheUser() {
        val activity = Robolectric.buildActivity(
            NotificationExplanationActivity::class.java, intent(NotificationExplanationActivity::class.java)
        ).setup().get()

        activity.binding.btnPositive.performClick()
        waitFor { activity.isFinishing }

        assertTrue(serverUser().wantsPushNotifications)
    }

    @Test
    fun emailExplanationOpensThePromptBeforeTheRemainingScreens() {
        // EMAIL_EXPLANATION comes first in the list as the current screen, and the started prompt
        // receives only the entry that follows it.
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
        // The sharing link is passed in SHARING_URL and must come out unchanged as the text of the
        // shared intent.
        val start = intent(PurchaseSuccessActivity::class.java).putExtra("SHARING_URL", "https://example.com/s/1")
        val activity = Robolectric.buildActivity(PurchaseSuccessActivity::class.java, start).setup().get()

        activity.binding.btnShareOther.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val chooser = shadowOf(activity).nextStartedActivity
        // The chooser wraps the actual send intent in EXTRA_INTENT, so the link is read from that
        // inner intent.
        val shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("https://example.com/s/1", shared.getStringExtra(Intent.EXTRA_TEXT))

        activity.binding.btnDone.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun instagramOffersItsInstalledStoryScreenAndTheStoryPictureGoesThereOrToSnapchat() {
        // A resolver entry is registered so the package manager reports the story share activity
        // as installed; the sheet's story box is expected to be visible with it.
        val story = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply {
                packageName = "com.instagram.android"
                name = "com.instagram.share.handleractivity.StoryShareHandlerActivity"
                applicationInfo = ApplicationInfo().apply { packageName = "com.instagram.android" }
            }
        }
        shadowOf(context.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_SEND).setType("image/*").setPackage("com.instagram.android"), story
        )
        val activity = Robolectric.buildActivity(PurchaseSuccessActivity::class.java, intent(PurchaseSuccessActivity::class.java)).setup().get()

        activity.binding.btnShareInstagram.performClick()
        val sheet = ShadowDialog.getLatestDialog() as InstagramShareDialog
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.storyBox)!!.visibility)
        sheet.findViewById<View>(R.id.storyIcon)!!.performClick()

        var shared: Intent? = null
        // Each read of nextStartedActivity takes the intent off the queue, so the value is kept in
        // shared inside the wait while the picture is prepared asynchronously.
        waitFor { shared = shadowOf(activity).nextStartedActivity; shared != null }
        assertEquals("com.instagram.share.ADD_TO_STORY", shared!!.action)
        assertEquals("com.instagram.android", shared!!.`package`)

        // Snapchat gets the same picture (one test: FileProvider keeps its first data folder for the JVM)
        activity.binding.btnShareSnapchat.performClick()
        // The same variable is reused for the second share, and the streamed Uri must end in the
        // same picture file name.
        waitFor { shared = shadowOf(activity).nextStartedActivity; shared != null }
        assertEquals("com.snapchat.android", shared!!.component!!.packageName)
        assertEquals("insta_story_clean.png", shared!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment)
    }
}
