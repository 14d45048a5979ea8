/*
 * One click listener class serves many screens: the caseIndex given at construction picks a
 * branch, and each branch casts target to one fixed type before acting on it. The branches open
 * the checkout sheet, show consent details, skip onboarding, switch to the manufacturer fragment,
 * go back, toggle a collection time, pick a refund type or cancel a dialog. Several branches work
 * through the target's view model, presenter or fragment manager. Nothing is checked when the
 * listener is built, so a wrong index and target pair only fails, with ClassCastException, when
 * the view is clicked.
 */
package app.itemview

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.analytics.AnalyticsEvent
import app.checkout.EmbeddedCheckoutFragment
import app.main.MainView2
import main.MainViewPresenter
import app.manufacturer.details.ManufacturerFragment
import app.morestuff.MoreStuffFragment
import app.onboarding.OnboardingFragment
import app.ui.ConsentDialogFragment
import app.ui.CookiesDetailFragment
import privacy.ConsentOptions
import web.WebViewLauncher
import util.NetworkUtils
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.activities.login.LoginViewModel
import com.app.tgtg.activities.main.fragments.manufacturers.ManufacturerItemDetailsActivity
import com.app.tgtg.activities.recommendation.RecommendationActivity
import com.app.tgtg.activities.recommendation.RecommendationSelectorCollectionTimeView
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.PaymentDetailActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.PrivacyActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentActivity
import com.app.tgtg.activities.tabmorestuff.contactus.autorefund.AutoRefundActivity
import com.app.tgtg.activities.tabmorestuff.orderList.OrderListActivity
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.support.RefundType
import dialog.BaseDialog
import consent.ConsentOption

/**
 * Each index from 0 to 11 expects its own target type. Any other index, negative ones included,
 * falls through to the else branch, which treats target as a BaseDialog and cancels it.
 */
class DispatchingClickListener(private val caseIndex: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (caseIndex) {
            0 -> {
                val activity: ItemViewActivity = target as ItemViewActivity
                // The pending-popup flag is cleared and the screen is tracked before the sheet is
                // built, so both happen even if building the checkout sheet fails.
                activity.getViewModel().isPopupPending = false
                activity.trackScreen("Pre_Purchase_Popup")
                // The !! throws NullPointerException when this returns null, so this branch must
                // only be clickable once an item is present.
                val item: Item = activity.getViewModel().item.d()!!
                // The sheet gets the item, the "enter_from" and "fillerType" saved-state entries
                // (either may be null through the nullable casts) and a fixed URI string, and is
                // shown tagged "CHECKOUT" on the activity's fragment manager.
                EmbeddedCheckoutFragment.Factory.newFillerInstance(
                    item,
                    activity.getViewModel().savedStateHandle.b("enter_from") as String?,
                    "adyencheckout://com.app.tgtg.itemview",
                    activity.getViewModel().savedStateHandle.b("fillerType") as String?
                ).show(activity.supportFragmentManager, "CHECKOUT")
            }
            1 -> {
                val consentDialogFragment: ConsentDialogFragment = target as ConsentDialogFragment
                // The option carries the "BASIC_DATA_COLLECTION" key, a header and description
                // resource and two detail entries, and goes to the detail fragment as a Parcelable
                // under "Details".
                val consentOption = ConsentOption(
                    "BASIC_DATA_COLLECTION",
                    R.string.privacy_tracking_consent_technically_necessary_header,
                    R.string.privacy_tracking_consent_technically_necessary_detail_description,
                    arrayListOf(ConsentOptions.necessaryDetail(), ConsentOptions.necessaryExtraDetail())
                )
                val bundle = Bundle()
                bundle.putParcelable("Details", consentOption)
                val cookiesDetailFragment = CookiesDetailFragment()
                cookiesDetailFragment.arguments = bundle
                // Using the dialog's child fragment manager keeps the detail sheet owned by the
                // consent dialog rather than by the activity.
                cookiesDetailFragment.show(consentDialogFragment.childFragmentManager, "Cookies Detail Fragment")
            }
            2 -> {
                val onboardingFragment: OnboardingFragment = target as OnboardingFragment
                val eventTrackingManager = onboardingFragment.eventTrackingManager
                // The skip event is logged with the onboarding source before the login view model
                // records the skip. Finishing the host activity last then closes onboarding.
                eventTrackingManager.logEvent(AnalyticsEvent.ACTION_SKIP_ONBOARDING, "Source", onboardingFragment.getSource())
                (onboardingFragment.loginViewModelLazy.value as LoginViewModel).skipOnboarding()
                onboardingFragment.requireActivity().finish()
            }
            3 -> {
                val mainView2: MainView2 = target as MainView2
                // The tooltip is hidden before the presenter opens a new ManufacturerFragment
                // under the item_manufacturer id.
                mainView2.hideTooltip()
                val presenter: MainViewPresenter = mainView2.presenter
                presenter.openFragment(ManufacturerFragment(), R.id.item_manufacturer)
            }
            4 -> {
                val manufacturerItemDetailsActivity: ManufacturerItemDetailsActivity = target as ManufacturerItemDetailsActivity
                manufacturerItemDetailsActivity.getItemViewModel().showDetails.l(false)
                // Going through the back dispatcher runs any registered back callbacks, just as
                // the system back button would.
                manufacturerItemDetailsActivity.onBackPressedDispatcher.onBackPressed()
            }
            5 -> {
                val moreStuffFragment: MoreStuffFragment = target as MoreStuffFragment
                val context: android.content.Context = moreStuffFragment.requireContext()
                // With a connection, the terms URL from the app settings opens in the web view and
                // the return skips the message. Offline, control falls through to the connection
                // error.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    val termsUrl = moreStuffFragment.getViewModel().repository.getAppSettings().termsUrl
                    val requireActivity: FragmentActivity = moreStuffFragment.requireActivity()
                    WebViewLauncher.open(requireActivity, "termsAndConditions", termsUrl, R.string.webview_terms_and_condition_title, false)
                    return
                }
                moreStuffFragment.showMessage(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later)
            }
            6 -> {
                val recommendationActivity: RecommendationActivity = target as RecommendationActivity
                // v is cast to the collection-time view, so this listener must only be attached to
                // such views. A null v or a view of another type throws.
                recommendationActivity.toggleCollectionTime(v as RecommendationSelectorCollectionTimeView)
            }
            // Cases 7, 8, 9 and 11 differ only in the activity type. Each sends the click through
            // that activity's back dispatcher.
            7 -> {
                val paymentDetailActivity: PaymentDetailActivity = target as PaymentDetailActivity
                paymentDetailActivity.onBackPressedDispatcher.onBackPressed()
            }
            8 -> {
                val privacyActivity: PrivacyActivity = target as PrivacyActivity
                privacyActivity.onBackPressedDispatcher.onBackPressed()
            }
            9 -> {
                val trackingConsentActivity: TrackingConsentActivity = target as TrackingConsentActivity
                trackingConsentActivity.onBackPressedDispatcher.onBackPressed()
            }
            10 -> {
                val autoRefundActivity: AutoRefundActivity = target as AutoRefundActivity
                // The view is ignored, and ORIGINAL_PAYMENT is always the refund type chosen.
                autoRefundActivity.selectRefundType(RefundType.ORIGINAL_PAYMENT)
            }
            11 -> {
                val orderListActivity: OrderListActivity = target as OrderListActivity
                orderListActivity.onBackPressedDispatcher.onBackPressed()
            }
            else -> (target as BaseDialog).cancel()
        }
    }
}
