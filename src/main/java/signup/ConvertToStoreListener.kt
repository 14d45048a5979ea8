package signup

import android.widget.Toast
import androidx.lifecycle.viewModelScope
import com.app.tgtg.R
import com.app.tgtg.activities.storesignup.StoreSignupCountryFragment
import extensions.Event
import kotlinx.coroutines.launch

/**
 * The confirmed "convert to store": onboards the user as a store in the chosen country. Without a
 * chosen country it only asks for one; a finished onboarding completes the sign-up.
 */
class ConvertToStoreListener(private val fragment: StoreSignupCountryFragment) : () -> Unit {
    override fun invoke() {
        val viewModel = fragment.vm
        if (viewModel.country == null) {
            Toast.makeText(fragment.requireContext(), R.string.join_tgtg_choose_country, Toast.LENGTH_SHORT).show()
            return
        }
        viewModel.viewModelScope.launch {
            if (viewModel.onboardUser()) viewModel.onboardingCompleted.postValue(Event(true))
        }
    }
}
