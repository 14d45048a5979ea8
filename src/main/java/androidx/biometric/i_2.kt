package androidx.biometric

import utils.ViewHelpers
import androidx.lifecycle.Observer
import app.bottomsheet.CountryPickerPopup
import com.app.tgtg.R
import com.app.tgtg.activities.storesignup.CountrySelectedListener
import com.app.tgtg.activities.storesignup.PopupDisplayListener
import com.app.tgtg.activities.storesignup.StoreSignupCountryFragment
import com.app.tgtg.model.remote.Country

/**
 * The app's own observer under this (obfuscated) name. Kind 5: the store sign-up's country list
 * arrived; it becomes the country picker, which the country field opens.
 */
class i_2(private val kind: Int, private val target: Any) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val fragment = target as StoreSignupCountryFragment
        val countries = ArrayList((value as? List<*>).orEmpty().filterIsInstance<Country>())
        fragment.popupWindow = CountryPickerPopup(fragment.requireContext(), countries, CountrySelectedListener(fragment))
        fragment.view?.findViewById<android.view.View>(R.id.countryField)?.let { field ->
            ViewHelpers.setOnSafeClickListener(field, PopupDisplayListener(fragment))
        }
    }
}
