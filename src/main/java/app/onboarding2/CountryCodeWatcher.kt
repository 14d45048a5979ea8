package app.onboarding2

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.app.tgtg.activities.storesignup.StoreSignupPhoneFragment

/** Typing a country code hides its error and lets the phone step go on. */
class CountryCodeWatcher(private val fragment: StoreSignupPhoneFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (s.isNullOrEmpty()) return
        fragment.countryCodeError?.visibility = View.INVISIBLE
        fragment.nextButton?.isEnabled = true
    }
}
