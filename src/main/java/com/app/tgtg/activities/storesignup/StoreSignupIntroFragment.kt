/*
 * Intro screen of store signup. It gives the status bar and toolbar a beige colour, has a button
 * that moves to the name step, and has a button that opens the contact form preset to a store
 * suggestion.
 */
package com.app.tgtg.activities.storesignup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.content.ContextCompat
import utils.ViewHelpers
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.contactus.ContactUsActivity
import contactus.ContactReason
import contactus.ContactUsEntryData
import extensions.Event
import app.onboarding2.BaseFragment
import utils.ViewUtils

class StoreSignupIntroFragment : BaseFragment() {


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.store_signup_main_view, container, false)

        return v
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        val window: Window = requireActivity().window
        // The status bar and the toolbar are given the same beige colour resource.
        ViewUtils.setStatusBarColor(window, requireActivity(), R.color.background_beige)
        toolBar.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.background_beige))

        val signUpButton = v.findViewById<View>(R.id.signUpButton)
        ViewHelpers.setOnSafeClickListener(signUpButton) {
            // Navigation goes through the view model's statusEvent with the action id, not through
            // this fragment's own controller.
            vm.statusEvent.postValue(Event(R.id.action_storeSignupMainFragment_to_storeSignupNameFragment))
        }
        val suggestStoreBtn = v.findViewById<View>(R.id.suggestStoreBtn)
        ViewHelpers.setOnSafeClickListener(suggestStoreBtn) {
            Log.d("StoreSignupMainFragment","store suggest click")
            // Passed under the "entryData" key with STORE_SUGGESTION as the sub reason.
            val entryData = ContactUsEntryData(subReason = ContactReason.STORE_SUGGESTION)
            val hostActivity = activity as Activity
            val i = Intent(hostActivity, ContactUsActivity::class.java)
            i.putExtra("entryData", entryData)
            // Started from the host activity with request code 1000, so any result goes to the
            // activity's onActivityResult, not this fragment's.
            hostActivity.startActivityForResult(i, 1000)
            // The slide animations apply only to this transition.
            hostActivity.overridePendingTransition(
                R.anim.slide_in_from_right_to_left,
                R.anim.slide_out_from_right_to_left
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
