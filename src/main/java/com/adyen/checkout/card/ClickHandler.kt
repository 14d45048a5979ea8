/*
 * Routes a click to one of many unrelated screen actions, chosen by the integer kind given at
 * construction. The target holds the object that action works on and is cast to the type that kind
 * expects, so a mismatched pair fails with a ClassCastException on the first click. One listener
 * class serves card, checkout, consent, profile, recommendation, debug, feedback and
 * password-field screens. The only state kept between clicks lives on the target, such as the tap
 * counter used by kind 14.
 */
package com.adyen.checkout.card

import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.PopupWindow
import android.widget.RadioGroup
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import app.checkout.EmbeddedCheckoutFragment
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.activities.main.fragments.manufacturers.ManufacturerItemDetailsActivity
import com.app.tgtg.activities.main.fragments.manufacturers.about.ManufacturerAboutActivity
import com.app.tgtg.activities.recommendation.RecommendationActivity
import com.app.tgtg.activities.recommendation.RecommendationSelectorCollectionTimeView
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.ProfileActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit.EditDataActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.alviza.AlviZaActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentActivity
import com.app.tgtg.activities.tabmorestuff.moneysaved.MoneySavedActivity
import com.app.tgtg.activities.tabmorestuff.moneysaved.MoneySavedViewModel
import com.app.tgtg.model.remote.feedback.FeedbackRating
import com.braze.ui.inappmessage.views.InAppMessageFullView
import common.DebugMenuTrigger
import app.bottomsheet.FeedbackBottomSheet
import app.ui.ConsentDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import listeners.SafeClickListener
import app.main.MainView2
import menu.MoreMenuBinding
import textfield.PasswordField
import app.common.DiscoverNavigationDialog
import utils.ViewUtils

/**
 * Any kind outside 0 to 16 falls through to the password-field toggle, so target must then be a
 * PasswordField.
 */
class ClickHandler(@JvmField val kind: Int, @JvmField val target: Any) : View.OnClickListener {
  override fun onClick(v: View) {
    when (kind) {
      0 -> CardView.k(target as CardView, v)
      1 -> {
        val fragment = target as EmbeddedCheckoutFragment
        // No lower bound is checked here, so any clamp on quantity has to happen inside
        // setQuantity.
        fragment.setQuantity(fragment.getQuantity() - 1)
      }
      2 -> (target as ItemViewActivity).openCheckout(false)
      3 -> {
        val dialog = target as ConsentDialogFragment
        // Kinds 3 and 12 run the same steps: every optional consent category is turned off,
        // pending consent is committed only if some exists, then the choice is saved and tracked
        // as a necessary-only opt-in.
        dialog.consentManager.disableAnalytics()
        dialog.consentManager.disableMarketing()
        dialog.consentManager.disablePersonalization()
        if (dialog.consentManager.hasPendingConsent()) {
          dialog.consentManager.commitConsent()
        }
        dialog.saveConsent()
        EventTrackingManager.trackEvent(AnalyticsEvent.ACTION_TRACKING_OPTIN, "Opt_In", "Necessary")
        // Both callbacks are nullable and are skipped when unset; the dialog is dismissed only
        // after they run.
        dialog.onConsentSaved?.invoke()
        dialog.onDismissed?.invoke()
        dialog.dismiss()
      }
      4 -> (target as MainView2).closeRequestReviewPopup()
      5 -> {
        val activity = target as ManufacturerItemDetailsActivity
        activity.viewModel.isPopupPending = false
        activity.trackClick("Pre_Purchase_Popup")
        // The item must already be loaded in the view model, or the non-null assertion throws a
        // NullPointerException.
        val item = activity.viewModel.item.value!!
        EmbeddedCheckoutFragment.newInstance(
            item,
            activity.viewModel.savedState.get<String>("enter_from"),
            "adyencheckout://com.app.tgtg.itemview",
            null
        ).show(activity.supportFragmentManager, "CHECKOUT")
      }
      6 -> {
        val activity = target as ManufacturerAboutActivity
        // The binding must already be set, or the non-null assertion throws.
        val pager = activity.binding!!.aboutViewPager
        ViewUtils.scrollToNextPage(pager)
      }
      7 -> (target as MoreMenuBinding).callback.submit()
      // The clicked view itself is cast, so this listener only works when attached to a
      // RecommendationSelectorCollectionTimeView.
      8 -> (target as RecommendationActivity).setCollectionTimeSelected(v as RecommendationSelectorCollectionTimeView)
      9 -> (target as ProfileActivity).onBackPressedDispatcher.onBackPressed()
      10 -> (target as EditDataActivity).onBackPressedDispatcher.onBackPressed()
      11 -> (target as AlviZaActivity).onBackPressedDispatcher.onBackPressed()
      12 -> {
        val activity = target as TrackingConsentActivity
        activity.consentManager.disableAnalytics()
        activity.consentManager.disableMarketing()
        activity.consentManager.disablePersonalization()
        if (activity.consentManager.hasPendingConsent()) {
          activity.consentManager.commitConsent()
        }
        activity.saveConsent()
        EventTrackingManager.trackEvent(AnalyticsEvent.ACTION_TRACKING_OPTIN, "Opt_In", "Necessary")
        activity.continueToApp()
      }
      13 -> {
        val activity = target as MoneySavedActivity
        val viewModel: MoneySavedViewModel = activity.viewModel
        // First_Bag is true only when the adapter holds exactly one entry whose magicBagCount is
        // zero; one entry with count 2, or two entries, gives false.
        val isFirstBag = activity.adapter.items.size == 1 && activity.adapter.items[0].magicBagCount == 0
        val map = HashMap<String, Any>()
        map["Source"] = "Impact_Tracking"
        map["First_Bag"] = isFirstBag
        viewModel.eventTracker.trackEventWithProperties(AnalyticsEvent.ACTION_SAVE_BAG, map)
        val navigation = DiscoverNavigationDialog(activity)
        navigation.setTab(DiscoverNavigationDialog.Tab.DISCOVER)
        // The Discover tab and clearTop are both set before start() is called.
        navigation.clearTop = true
        navigation.start()
      }
      14 -> {
        val trigger = target as DebugMenuTrigger
        // Seven taps within three seconds open the debug server popup.
        val currentTimeMillis = System.currentTimeMillis()
        val lastTapTime = trigger.lastTapTime
        // A lastTapTime of zero means no series has started. The window is measured from the first
        // tap of a series, which is stored only when a series restarts, not from the previous tap:
        // taps at 0, 1000 and 3500 ms count 1, 2, then restart at 1.
        if (lastTapTime != 0L && currentTimeMillis - lastTapTime <= 3000L) {
          trigger.tapCount++
        } else {
          trigger.lastTapTime = currentTimeMillis
          trigger.tapCount = 1
        }
        // Equality rather than at-least means the popup opens once on the seventh tap; further
        // taps in the same window do not reopen it.
        if (trigger.tapCount == 7) {
          val anchor = trigger.anchorView
          val inflater = trigger.activity.getSystemService("layout_inflater") as LayoutInflater
          val contentView = inflater.inflate(R.layout.debug_build_pop_up, null)
          trigger.contentView = contentView
          if (contentView != null) {
            // -2 and -1 are the WRAP_CONTENT width and MATCH_PARENT height values.
            trigger.popupWindow = PopupWindow(trigger.contentView, -2, -1)
            val content = trigger.contentView!!
            trigger.confirmButton = content.findViewById<Button>(R.id.btnConfirm)
            trigger.cancelButton = content.findViewById<Button>(R.id.btnCancel)
            trigger.serverSelector = content.findViewById<RadioGroup>(R.id.rgServerSelector)
            val activity = trigger.activity
            // The server list is loaded only when the activity is a CoroutineScope; otherwise
            // loadServerList is not called here.
            if (activity is CoroutineScope) {
              activity.launch { trigger.loadServerList() }
            }
            trigger.confirmButton?.setOnClickListener(SafeClickListener(androidx.fragment.app.z_2(8, trigger)))
            trigger.cancelButton?.setOnClickListener(SafeClickListener(androidx.fragment.app.a0_2(7, trigger)))
            trigger.popupWindow!!.isFocusable = true
            // 17 is Gravity.CENTER, so the popup is centered with no offset, and it is made
            // focusable before being shown.
            trigger.popupWindow!!.showAtLocation(anchor, 17, 0, 0)
            ViewUtils.dimBehind(trigger.popupWindow!!)
          }
        }
      }
      15 -> (target as FeedbackBottomSheet).onRatingSelected(FeedbackRating.NEUTRAL)
      16 -> InAppMessageFullView.c(target as InAppMessageFullView, v)
      else -> {
        val passwordField = target as PasswordField
        val editText = passwordField.editText
        if (editText != null) {
          // The cursor position is saved before the switch and restored after it; a negative value
          // means there is no selection and nothing is restored.
          val selectionEnd = editText.selectionEnd
          val current = passwordField.editText
          // Masked text is unmasked by clearing the transformation; any other state, including no
          // transformation, gets masked.
          if (current != null && current.transformationMethod is PasswordTransformationMethod) {
            editText.transformationMethod = null
          } else {
            editText.transformationMethod = PasswordTransformationMethod.getInstance()
          }
          if (selectionEnd >= 0) {
            editText.setSelection(selectionEnd)
          }
          // The callback fires only when an editText exists, after the new masking state is
          // applied.
          passwordField.onVisibilityToggled()
        }
      }
    }
  }
}
