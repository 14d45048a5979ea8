/*
 * Shows the country screen of store signup and asks for confirmation before running the
 * convert-to-store action. popupWindow and countryTextView are public so that PopupDisplayListener
 * and CountrySelectedListener can reach them. When the view model's onboardingCompleted event
 * fires, the activity result becomes RESULT_OK and a navigation dialog for the store screen is
 * shown.
 */
package com.app.tgtg.activities.storesignup

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import androidx.biometric.i_2
import utils.ViewHelpers
import androidx.lifecycle.viewModelScope
import com.app.tgtg.R
import app.bottomsheet.ConfirmPopupBuilder
import app.bottomsheet.CountryPickerPopup
import extensions.observeEvent
import kotlinx.coroutines.launch
import app.onboarding2.BaseFragment
import signup.ConvertToStoreListener
import app.common.DiscoverNavigationDialog

class StoreSignupCountryFragment : BaseFragment() {
    /**
     * While this is null, PopupDisplayListener shows nothing.
     */
    var popupWindow: CountryPickerPopup? = null
    /**
     * Set in onCreateView. CountrySelectedListener writes the picked country's display name into
     * it.
     */
    var countryTextView: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.store_signup_country_view, container, false)

        val backBtn = v.findViewById<ImageView>(R.id.ivToolbarBack)
        countryTextView = v.findViewById(R.id.countryField)

        return v
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        // Observed with the view's lifecycle owner, so updates stop once the view is destroyed.
        vm.lazyLiveData.value.observe(viewLifecycleOwner, i_2(5, this))

        vm.onboardingCompleted.observeEvent(viewLifecycleOwner) {
            val storeSignupActivity = activity as StoreSignupActivity
            // Setting RESULT_OK here makes it the result the caller receives when this activity
            // finishes.
            storeSignupActivity.setResult(Activity.RESULT_OK)
            val navigation = DiscoverNavigationDialog(storeSignupActivity)
            navigation.setScreenType(DiscoverNavigationDialog.ScreenType.MY_STORE)
            navigation.enterAnim = R.anim.rotate_in
            navigation.exitAnim = R.anim.rotate_out
            navigation.show()
        }

        val nextButton = v.findViewById<Button>(R.id.btnNext)
        // The positive button runs ConvertToStoreListener with this fragment. The confirmation
        // screen event is logged each time the dialog is opened.
        ViewHelpers.setOnSafeClickListener(nextButton) {
            val b = ConfirmPopupBuilder(activity)
            b.setTitleRes(R.string.join_tgtg_convert_to_store_dialog_title)
            b.setDescriptionRes(R.string.join_tgtg_convert_to_store_dialog_description)
            b.setPositiveTextRes(R.string.join_tgtg_convert_to_store_dialog_positive)
            b.setPositiveAction(ConvertToStoreListener(this@StoreSignupCountryFragment))
            b.setNegativeTextRes(R.string.join_tgtg_convert_to_store_dialog_negative)
            b.show()
            EventTrackingManager.logEventWithProperties(AnalyticsEvent.SCREEN_STORE_SIGNUP_STORE_CONFIRMATION, null)
        }
        // Logged on every view creation, so returning to this screen logs it again.
        EventTrackingManager.logEventWithProperties(AnalyticsEvent.SCREEN_STORE_SIGNUP_STORE_COUNTRY, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
