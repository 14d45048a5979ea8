/*
 * Copies a country picked in the popup into the fragment's view model and shows its display name
 * in the fragment's text field, when that field exists.
 */
package com.app.tgtg.activities.storesignup

import com.app.tgtg.model.remote.Country
import app.bottomsheet.CountryPickerPopup

class CountrySelectedListener(private val fragment: StoreSignupCountryFragment) : CountryPickerPopup.OnCountrySelectedListener {

    override fun onCountrySelected(country: Country) {
        country?.let {
            fragment.vm.country = it
            fragment.countryTextView?.text = it.displayName
        }
    }

}
