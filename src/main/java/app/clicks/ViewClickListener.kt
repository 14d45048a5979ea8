/*
 * Routes clicks from many unrelated screens through one listener, choosing behaviour by the
 * integer kind and casting target to the type that branch expects. The branches start activities,
 * fire back presses, dismiss popups or dialogs, share an item, build and show a popup dialog, or
 * forward in-app message button clicks to their manager. Each branch returns after its work, so
 * exactly one behaviour runs per click. Kind and target are fixed at construction, so the caller
 * must pair every kind with the matching target type.
 */
package app.clicks

import base.BaseActivity
import app.analytics.AnalyticsEvent
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.bottomsheet.InstagramShareDialog
import com.adyen.checkout.qrcode.QRCodeView
import com.app.tgtg.R
import com.app.tgtg.activities.helpdesk.ui.ChooseTopicActivity
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.activities.recommendation.RecommendationActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentActivity
import com.app.tgtg.activities.tabmorestuff.co2esaved.Co2eSavedActivity
import com.app.tgtg.activities.webview.WebViewActivity
import com.app.tgtg.model.remote.item.response.Item
import com.braze.support.BrazeFunctionNotImplemented
import com.braze.ui.inappmessage.views.InAppMessageModalView
import consent.ConsentCategory
import dagger.hilt.android.internal.managers.FragmentComponentManager
import filters.DietCategory
import app.discover.RecommendationPreferencesView
import inappmanager.InAppMessageEvents
import inappmanager.InAppMessageManager
import inappmodel.InAppMessage
import inappmodel.InAppMessageButton
import inappviews.InAppMessageHolder
import app.locationpicker.DialogConstants
import logging.SdkLogger
import app.morestuff.MoreStuffFragment
import app.onboarding.OnboardingFragment
import privacy.ConsentOptions
import settings.SettingsFragment
import app.ui.SwitchClickListener
import utils.ViewUtils
import androidx.viewbinding.ViewBindings

/**
 * Kind picks the branch in onClick and target is the object that branch acts on; a kind paired
 * with a target of another type fails with a ClassCastException only when the view is clicked.
 */
class ViewClickListener(val kind: Int, val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                QRCodeView.a(target as QRCodeView, view)
                return
            }
            1 -> {
                val activity = target as ItemViewActivity
                // The item comes from the view model's current value; while it is null nothing is
                // shared and nothing is tracked.
                val item = activity.viewModel.item.value as Item?
                if (item != null) {
                    val model = activity.viewModel
                    // The share-initiated analytics event is logged before the chooser opens, so
                    // it counts attempts even if the user then backs out of the chooser.
                    model.analytics.trackEvent(AnalyticsEvent.ACTION_SHARE_ITEM_INITIATED, null)
                    ViewUtils.checkValue(48)
                    ViewUtils.checkValue(10)
                    // The link is the item id placed between a fixed prefix and a trailing slash;
                    // for example, item id 42 gives a link ending in /item/42/.
                    val sharingUrl = "https://share.app.example/item/" + item.information.itemId + "/"
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "text/plain"
                    intent.putExtra(Intent.EXTRA_TEXT, sharingUrl)
                    // The chooser wraps the plain-text ACTION_SEND intent, so the user picks the
                    // receiving app on every share.
                    activity.startActivity(Intent.createChooser(intent, ""))
                }
                return
            }
            2 -> {
                val dialogConstants = target as DialogConstants
                // Going through the host activity's dispatcher lets any registered back callbacks
                // run before the default back handling.
                dialogConstants.viewFragment.requireActivity().onBackPressedDispatcher.onBackPressed()
                return
            }
            3 -> {
                val fragment = target as OnboardingFragment
                // The binding is forced non-null here, so a click arriving after it was cleared
                // throws.
                val binding = fragment.binding!!
                val viewPager = binding.onboardingViewPager as ViewPager2
                ViewUtils.goToNextPage(viewPager)
                return
            }
            4 -> {
                val fragment = target as MoreStuffFragment
                val activity = fragment.requireActivity()
                activity.startActivity(Intent(activity, ChooseTopicActivity::class.java))
                // The slide animations are set straight after startActivity so that they apply to
                // this transition.
                activity.overridePendingTransition(
                    R.anim.slide_in_from_right_to_left,
                    R.anim.slide_out_from_right_to_left
                )
                return
            }
            5 -> {
                (target as PopupWindow).dismiss()
                return
            }
            6 -> {
                (target as RecommendationActivity).selectDietCategory(DietCategory.VEGAN)
                return
            }
            7 -> {
                val preferencesView = target as RecommendationPreferencesView
                // The view's context may be a wrapper, so it is unwrapped to the hosting activity,
                // which must be a BaseActivity for the cast to succeed.
                val activity = FragmentComponentManager.findActivity(preferencesView.context) as BaseActivity
                val intent = Intent(activity, RecommendationActivity::class.java)
                intent.putExtra("IS_FROM_DISCOVER", true)
                // The result comes back to the hosting activity's onActivityResult under request
                // code 656, not to this view.
                activity.startActivityForResult(intent, 656)
                activity.overridePendingTransition(
                    R.anim.slide_in_from_right_to_left,
                    R.anim.slide_out_from_right_to_left
                )
                return
            }
            8 -> {
                val activity = target as TrackingConsentActivity
                // The marketing category carries its header and description strings plus two
                // consent options for the details screen.
                activity.showConsentDetails(
                    ConsentCategory(
                        "MARKETING",
                        R.string.privacy_tracking_consent_marketing_header,
                        R.string.privacy_tracking_consent_marketing_detail_description,
                        listOf(ConsentOptions.firstMarketingOption(), ConsentOptions.secondMarketingOption())
                    )
                )
                return
            }
            9 -> {
                val activity = target as Co2eSavedActivity
                val dialog = Dialog(activity)
                val popupView = activity.layoutInflater.inflate(R.layout.co2e_info_popup, null, false)
                // Id of the first required view that is missing from the inflated popup
                var missingId = R.id.btnPositive
                val positiveButton = ViewBindings.findChildViewById<Button>(popupView, R.id.btnPositive)
                // The required views are checked in the order btnPositive, ivCover, tvDescription,
                // tvTitle, and missingId advances before each check; if ivCover is absent, the
                // exception names ivCover.
                if (positiveButton != null) {
                    missingId = R.id.ivCover
                    if (ViewBindings.findChildViewById<ImageView>(popupView, R.id.ivCover) != null) {
                        missingId = R.id.tvDescription
                        if (ViewBindings.findChildViewById<TextView>(popupView, R.id.tvDescription) != null) {
                            missingId = R.id.tvTitle
                            if (ViewBindings.findChildViewById<TextView>(popupView, R.id.tvTitle) != null) {
                                // The popup's root must be a LinearLayout, otherwise this cast
                                // throws.
                                val layout = popupView as LinearLayout
                                positiveButton.setOnClickListener(SwitchClickListener(7, dialog))
                                dialog.setContentView(layout)
                                // Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT, and the
                                // transparent window background leaves only the layout's own
                                // background visible.
                                dialog.window?.setLayout(-1, -2)
                                dialog.window?.setBackgroundDrawable(ColorDrawable(0))
                                dialog.show()
                                return
                            }
                        }
                    }
                }
                val resourceName = popupView.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            10 -> {
                (target as WebViewActivity).onBackPressedDispatcher.onBackPressed()
                return
            }
            11 -> {
                val dialog = target as InstagramShareDialog
                // The dialog is dismissed first, so it is already closed when the story-share
                // callback runs.
                dialog.dismiss()
                dialog.onStoryShare.run()
                return
            }
            12 -> {
                val holder = target as InAppMessageHolder
                val message = holder.inAppMessage as InAppMessage
                // A message without buttons gets only a warning and no click handling.
                if (!message.messageButtons.isEmpty()) {
                    var index = 0
                    // The clicked view is found by id among the button views, and its index is
                    // reused to pick the button from messageButtons, so both lists must be in the
                    // same order.
                    while (index < holder.buttonViews.size) {
                        if (view.id != holder.buttonViews[index].id) {
                            index++
                            continue
                        }
                        val button = message.messageButtons[index] as InAppMessageButton
                        val closer = holder.closer
                        val manager = holder.listener as InAppMessageManager
                        // The click is logged and recorded on the message before the manager
                        // performs the button's action.
                        SdkLogger.log(manager, message = InAppMessageEvents.buttonClicked)
                        message.logButtonClick(button)
                        // The listener does not handle button clicks, so the manager performs the click action
                        try {
                            InAppMessageManager.getInstance().listener
                            throw BrazeFunctionNotImplemented
                        } catch (e: BrazeFunctionNotImplemented) {
                            InAppMessageManager.getInstance().listener
                            manager.performClickAction(
                                button.clickAction,
                                message,
                                closer,
                                button.uri,
                                button.openUriInWebView
                            )
                            return
                        }
                    }
                    // A click from a view matching no button view ends here without any action.
                    return
                }
                SdkLogger.warn(
                    InAppMessageHolder.TAG,
                    "Cannot create button click listener since this in-app message does not have message buttons."
                )
                return
            }
            13 -> {
                (target as InAppMessageModalView).messageClickableView?.performClick()
                return
            }
            else -> {
                (target as SettingsFragment).refreshButtonList()
                return
            }
        }
    }
}
