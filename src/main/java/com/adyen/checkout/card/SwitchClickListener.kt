/*
 * Dispatches a click to one of fourteen actions chosen by the integer kind, and casts the stored
 * target to the screen type that action expects. Each branch works through that target's view
 * model, binding or back dispatcher: checkout quantity limits, consent opt-in, closing dialogs and
 * menus, opening order history, sharing a purchase, toggling the hidden-stores state, privacy
 * requests and feedback rating. Kind and target are fixed at construction, so they must match; a
 * mismatched target fails its cast with ClassCastException only when clicked. Any kind outside 0
 * to 12 falls to the feedback-sheet branch.
 */
package com.adyen.checkout.card

import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.b_2
import androidx.fragment.app.c0_2
import androidx.lifecycle.viewModelScope
import app.checkout.EmbeddedCheckoutFragment
import com.app.tgtg.R
import com.app.tgtg.activities.main.fragments.manufacturers.about.ManufacturerAboutActivity
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.AccountDetailsActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.HiddenStoresActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.notificationsettings.NotificationSettingsActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.alviza.AlviZaActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentDetailActivity
import com.app.tgtg.activities.tabmorestuff.orderList.OrderListActivity
import com.app.tgtg.model.remote.feedback.FeedbackRating
import com.facebook.share.model.ShareHashtag
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import consent.ConsentState
import app.bottomsheet.ConfirmPopupBuilder
import app.bottomsheet.FeedbackBottomSheet
import app.bottomsheet.InstagramShareDialog
import handlers.AutoAdvanceRunnable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.ClickDelegate
import menu.MoreMenuBinding
import app.morestuff.MoreStuffFragment
import app.alviza.DeleteAccountAction
import app.alviza.EmailConfirmListener
import app.alviza.EmailPopupDismissListener
import app.alviza.EmailPopupState
import app.alviza.SendDataAction
import sharing.SharingButtonTag
import sharing.SharingCallback
import sharing.SharingItem
import app.tasks2.MultiTaskRunnable
import app.ui.ConsentDialogFragment
import utils.ViewUtils

// Click listener shared by several screens; kind selects which action runs on target.
class SwitchClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> CardView.p(target as CardView, view)
            1 -> {
                val checkout = target as EmbeddedCheckoutFragment
                // The limit is currentItem()?.userPurchaseLimit, or 0 when there is no current
                // item, and only exact equality blocks the step. For example, with a limit of 3
                // and 3 selected, the error text is formatted with 3; with 2 selected,
                // updateQuantity(3) is called; with no item and 0 selected, the error shows 0.
                if (checkout.selectedQuantity == (checkout.viewModel.currentItem()?.userPurchaseLimit ?: 0)) {
                    val intValue = checkout.viewModel.currentItem()?.userPurchaseLimit ?: 0
                    val format = checkout.resources.getString(R.string.checkout_view_max_amount_per_costumer).format(intValue)
                    checkout.binding!!.maxAmountError.text = format
                    checkout.binding!!.maxAmountError.visibility = View.VISIBLE
                } else {
                    checkout.updateQuantity(checkout.selectedQuantity + 1)
                }
            }
            2 -> {
                val consent = target as ConsentDialogFragment
                val consentState = consent.viewModel().consentState
                // The two timestamps come from separate reads of the clock, so they can differ by
                // a millisecond or more.
                val currentTimeMillis = System.currentTimeMillis()
                val currentTimeMillis2 = System.currentTimeMillis()
                // The new ConsentState has all three flags true, so this click opts in to
                // everything; the analytics label "Everything" matches it.
                consentState.l(ConsentState(true, true, true, currentTimeMillis, currentTimeMillis2))
                // saveConsent runs only when hasPendingConsent is true, but onboarding completion,
                // logging, callbacks and dismissal below run either way.
                if (consent.viewModel().hasPendingConsent()) {
                    consent.viewModel().saveConsent()
                }
                consent.onboardingCompleted()
                EventTrackingManager.logEvent(AnalyticsEvent.ACTION_TRACKING_OPTIN, "Opt_In", "Everything")
                // Both callbacks are optional and skipped when null; onOptIn runs before
                // onComplete, and both run before the dialog is dismissed.
                consent.onOptIn?.invoke()
                consent.onComplete?.invoke()
                consent.dismiss()
            }
            3 -> {
                val dialog = target as b_2
                dialog.dismiss()
            }
            4 -> {
                val activity = target as ManufacturerAboutActivity
                ViewUtils.reset(activity.binding!!.aboutViewPager)
            }
            5 -> {
                val fragment = target as MoreStuffFragment
                val requireActivity = fragment.requireActivity()
                // The hosting activity starts the order list, not the fragment, so the result for
                // request code 1000 is delivered to the activity's onActivityResult.
                requireActivity.startActivityForResult(Intent(requireActivity, OrderListActivity::class.java), 1000)
                // Called right after startActivityForResult so the slide animation applies to this
                // launch.
                requireActivity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
            }
            6 -> (target as MoreMenuBinding).menuView.close()
            7 -> {
                val activity = target as PurchaseSuccessActivity
                // Instagram is matched by tag before anything else; every other tag must be a
                // SharingButtonTag or the cast below fails.
                if (view.tag == SharingButtonTag.INSTAGRAM) {
                    val viewModel = activity.viewModel()
                    val sharingContext = viewModel.sharingContext!!
                    // An image SEND intent limited to the Instagram package is queried against the
                    // package manager; when no activity resolves, the dialog is still shown with
                    // an empty list.
                    val shareIntent = Intent("android.intent.action.SEND")
                    shareIntent.setType("image/*")
                    shareIntent.setPackage("com.instagram.android")
                    val packageManager = sharingContext.context.packageManager
                    val queryIntentActivities = sharingContext.context.packageManager.queryIntentActivities(shareIntent, 0)
                    // Each resolved activity becomes a SharingItem holding its icon, its label as
                    // a String and its activity class name.
                    val sharingItems = queryIntentActivities.map { resolveInfo ->
                        SharingItem(
                            resolveInfo.loadIcon(packageManager),
                            resolveInfo.loadLabel(packageManager).toString(),
                            resolveInfo.activityInfo.name
                        )
                    }
                    InstagramShareDialog(activity, sharingItems, androidx.activity.b_2(7, activity), MultiTaskRunnable(10, activity), activity).show()
                } else {
                    val viewModel2 = activity.viewModel()
                    val sharingTarget = view.tag as SharingButtonTag
                    // Without a sharing context nothing happens at all, not even the two flag
                    // calls below.
                    if (viewModel2.sharingContext != null) {
                        // Both flags receive true before the ordinal switch, so every branch
                        // starts from the same flag state.
                        viewModel2.sharingStarted.l(true)
                        viewModel2.sharingLoading.l(true)
                        // Ordinals 0, 1, 3 and 4 are handled, tracked as Facebook, Snapchat,
                        // Twitter and Other; any other ordinal only leaves the two flag calls
                        // above.
                        when (sharingTarget.ordinal) {
                            0 -> {
                                if (viewModel2.callbackManager != null) {
                                    val shareUrl = viewModel2.shareUrl()
                                    // The link is shared only when shareUrl is non-null and
                                    // non-empty and a callback manager exists; otherwise neither
                                    // the dialog nor tracking happens.
                                    if (!(shareUrl == null || shareUrl.length == 0) && viewModel2.callbackManager != null) {
                                        val sharingContext2 = viewModel2.sharingContext
                                        if (sharingContext2 != null) {
                                            val url = viewModel2.shareUrl()!!
                                            val callbackManager = viewModel2.callbackManager!!
                                            val onResult = AutoAdvanceRunnable(8, viewModel2)
                                            val hashtag = ShareHashtag.Builder().setHashtag("#TooGoodToGo").build()
                                            val shareContent = ShareLinkContent.Builder()
                                                .setContentUrl(Uri.parse(url))
                                                .setShareHashtag(hashtag)
                                                .build()
                                            // The share dialog needs an Activity, so the sharing
                                            // context's context must be one or the cast throws.
                                            val shareDialog = ShareDialog(sharingContext2.context as Activity)
                                            shareDialog.show(shareContent)
                                            // The result callback is registered on the view
                                            // model's callbackManager, wrapping the outcome in
                                            // SharingCallback.
                                            shareDialog.registerCallback(callbackManager, SharingCallback(onResult))
                                        }
                                        // Tracking depends only on the URL and callback-manager
                                        // checks, so it still runs if the sharing context became
                                        // null in between.
                                        viewModel2.trackShare("Facebook")
                                    }
                                }
                            }
                            1 -> {
                                // l(true) is passed when d() returns null or false; when it
                                // already returns true, no call is made.
                                if (viewModel2.sharingLoading.d() != null) {
                                    if (!viewModel2.sharingLoading.d()!!) {
                                        viewModel2.sharingLoading.l(true)
                                    }
                                } else {
                                    viewModel2.sharingLoading.l(true)
                                }
                                // shareOnSnapchat runs on the IO dispatcher in viewModelScope, so
                                // it is off the main thread and cancelled if the view model is
                                // cleared; tracking below runs at once, not after the share
                                // finishes.
                                viewModel2.viewModelScope.launch(Dispatchers.IO) {
                                    viewModel2.shareOnSnapchat()
                                }
                                viewModel2.trackShare("Snapchat")
                            }
                            3 -> {
                                val shareUrl2 = viewModel2.shareUrl()
                                // A null or empty URL skips building the intent and the tracking
                                // call.
                                if (!(shareUrl2 == null || shareUrl2.length == 0)) {
                                    val shareIntentEvent = viewModel2.shareIntent
                                    viewModel2.sharingContext!!
                                    val url = viewModel2.shareUrl()!!
                                    // The hashtag is percent-encoded, so its '#' becomes %23 in
                                    // the text parameter, while the share URL is placed after url=
                                    // as it is.
                                    val uri = Uri.parse(
                                        String.format(
                                            "https://twitter.com/intent/tweet?text=%s&url=%s",
                                            Uri.encode("#TooGoodToGo"),
                                            url
                                        )
                                    )
                                    val tweetIntent = Intent("android.intent.action.VIEW", uri)
                                    // The intent is limited to the Twitter app package and is
                                    // passed to shareIntent.l instead of being started here.
                                    tweetIntent.setPackage("com.twitter.android")
                                    shareIntentEvent.l(tweetIntent)
                                    viewModel2.trackShare("Twitter")
                                }
                            }
                            4 -> {
                                val shareUrl3 = viewModel2.shareUrl()
                                if (!(shareUrl3 == null || shareUrl3.length == 0)) {
                                    val shareIntentEvent = viewModel2.shareIntent
                                    viewModel2.sharingContext!!
                                    val url = viewModel2.shareUrl()!!
                                    // A plain-text SEND intent with the URL as EXTRA_TEXT, so any
                                    // app that accepts text can appear as a target.
                                    val textIntent = Intent("android.intent.action.SEND")
                                    textIntent.setType("text/plain")
                                    textIntent.putExtra("android.intent.extra.TEXT", url)
                                    shareIntentEvent.l(textIntent)
                                    viewModel2.trackShare("Other")
                                }
                            }
                        }
                    }
                }
            }
            8 -> {
                val activity = target as AccountDetailsActivity
                // Kinds 8, 10 and 12 make the same call on each activity's
                // onBackPressedDispatcher.
                activity.onBackPressedDispatcher.c()
            }
            9 -> {
                val activity = target as HiddenStoresActivity
                val viewModel = activity.viewModel
                // The state toggles between 0 and 1: a value of 0 passes 1 to l, and any other
                // value, including null, passes 0.
                val state = viewModel.stateLiveData().d() as Int?
                if (state != null && state == 0) {
                    viewModel.stateLiveData().l(1)
                } else {
                    viewModel.stateLiveData().l(0)
                }
            }
            10 -> {
                val activity = target as NotificationSettingsActivity
                activity.onBackPressedDispatcher.c()
            }
            11 -> {
                val activity = target as AlviZaActivity
                // Delete-account mode confirms deletion; otherwise the flow asks to send the
                // user's data to their email.
                if (activity.viewModel.isDeleteAccount()) {
                    val confirmPopupBuilder = ConfirmPopupBuilder(activity)
                    confirmPopupBuilder.setTitleRes(R.string.privacy_delete_account_popup_title)
                    confirmPopupBuilder.setDescriptionRes(R.string.privacy_delete_account_popup_description)
                    confirmPopupBuilder.setPositiveTextRes(R.string.privacy_delete_account_popup_positive_button)
                    confirmPopupBuilder.setNegativeTextRes(R.string.privacy_delete_account_popup_negative_button)
                    // The positive button gets the warning background, and DeleteAccountAction
                    // runs only from that button.
                    confirmPopupBuilder.positiveBackgroundRes = R.drawable.button_primary_warning_bg_states
                    confirmPopupBuilder.setPositiveAction(DeleteAccountAction(activity))
                    confirmPopupBuilder.show2()
                } else {
                    val email = activity.viewModel.accountRepository.currentUser().email
                    // A missing or invalid address opens the editable email popup. Otherwise the
                    // stored value is shown as plain text for confirmation.
                    if (ViewUtils.isInvalidEmail(email)) {
                        // One EmailPopupState instance is created here and passed to the confirm
                        // listener.
                        val emailPopupState = EmailPopupState(0)
                        val systemService = activity.getSystemService("layout_inflater")
                        val inflate = (systemService as LayoutInflater).inflate(R.layout.email_confirm_popup, null)
                        val popupWindow = PopupWindow(inflate, -1, -2)
                        val btnPositive = inflate.findViewById<Button>(R.id.btnPositive)
                        val btnNegative = inflate.findViewById<Button>(R.id.btnNegative)
                        val etEmail = inflate.findViewById<EditText>(R.id.etEmail)
                        val tvError = inflate.findViewById<TextView>(R.id.tvError)
                        // The confirm listener receives the email field, error view, state and
                        // popup window.
                        val emailConfirmListener = EmailConfirmListener(activity, etEmail, emailPopupState, tvError, popupWindow)
                        inflate.findViewById<View>(R.id.clPopupExterior).setOnClickListener(ClickDelegate(c0_2(9, popupWindow)))
                        btnPositive.setOnClickListener(ClickDelegate(emailConfirmListener))
                        btnNegative.setOnClickListener(ClickDelegate(androidx.activity.j_2(11, popupWindow)))
                        // Focus is enabled before showAtLocation, since PopupWindow applies a
                        // focusable change to a showing popup only after update(), and the
                        // EditText needs focus to take input.
                        popupWindow.setFocusable(true)
                        popupWindow.setSoftInputMode(16)
                        popupWindow.showAtLocation(activity.binding.rootLayout, 17, 0, 0)
                        val systemService2 = activity.getSystemService("input_method")
                        (systemService2 as InputMethodManager).toggleSoftInput(1, 0)
                        // The dismiss listener is attached after the popup is shown and receives
                        // the activity.
                        popupWindow.setOnDismissListener(EmailPopupDismissListener(activity))
                        ViewUtils.setupPopup(popupWindow)
                    } else {
                        val confirmPopupBuilder2 = ConfirmPopupBuilder(activity)
                        confirmPopupBuilder2.setTitleRes(R.string.privacy_request_data_popup_description)
                        // The stored email is shown as the description, so the user confirms the
                        // address the data goes to.
                        confirmPopupBuilder2.descriptionText = email!!
                        confirmPopupBuilder2.setPositiveTextRes(R.string.privacy_request_data_popup_positive_button)
                        confirmPopupBuilder2.setNegativeTextRes(R.string.privacy_request_data_popup_negative_button)
                        // SendDataAction runs only when the positive button is pressed.
                        confirmPopupBuilder2.setPositiveAction(SendDataAction(activity))
                        confirmPopupBuilder2.show2()
                    }
                }
            }
            12 -> {
                val activity = target as TrackingConsentDetailActivity
                activity.onBackPressedDispatcher.c()
            }
            else -> {
                // Reached by every kind outside 0 to 12; it sets a HAPPY rating on the feedback
                // sheet.
                val bottomSheetDialog = target as FeedbackBottomSheet
                bottomSheetDialog.setRating(FeedbackRating.HAPPY)
            }
        }
    }
}
