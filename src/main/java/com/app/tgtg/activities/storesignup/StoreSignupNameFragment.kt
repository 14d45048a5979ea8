/*
 * Collects a store's name during store signup and sends the user on to the email step. The next
 * button starts disabled and a text watcher enables it once the field holds any text. A click
 * hides the keyboard, writes the text to the shared view model's storeName, then posts the email
 * action id on statusEvent.
 */
package com.app.tgtg.activities.storesignup

import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import utils.setOnSafeClickListener
import utils.ViewHelpers
import colors.ColorResolver
import com.app.tgtg.R
import extensions.Event
import app.onboarding2.BaseFragment
import utils.ViewUtils

class StoreSignupNameFragment : BaseFragment() {
    private var nameField: EditText? = null
    private var nextButton: Button? = null
    val cache: LinkedHashMap<Int, View> = LinkedHashMap()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.store_signup_name_view, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewUtils.setStatusBarColor(requireActivity().window, requireActivity(), android.R.color.white)
        toolBar.setBackgroundColor(ColorResolver.getColor(requireContext(), android.R.color.white))

        nameField = view.findViewById(R.id.nameEditField)
        nextButton = view.findViewById(R.id.btnNext)
        // Kept disabled until the watcher below sees text, so an empty name cannot be submitted.
        nextButton?.isEnabled = false
        nextButton?.setOnSafeClickListener {
            BaseFragment.hideKeyboard(activity)
            // The typed name is kept as the store's name before the navigation event is posted.
            with (viewModel) {
                // If nameField is null, the safe call gives null and toString() stores the text
                // "null".
                storeName = nameField?.text.toString()
                statusEvent.postValue(Event(R.id.action_storeSignupNameFragment_to_storeSignupEmailFragment))
            }
        }
        nameField?.let { field ->
            ViewHelpers.afterTextChanged(field) {
                // Any length above zero counts, so a name of one space enables the button.
                nextButton?.isEnabled = it.length > 0
            }
        }

        // This runs on each view creation, so coming back to this screen logs it again.
        EventTrackingManager.logEventWithProperties(AnalyticsEvent.SCREEN_STORE_SIGNUP_STORE_NAME, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    override fun clearCache() {
        cache.clear()
    }
}
