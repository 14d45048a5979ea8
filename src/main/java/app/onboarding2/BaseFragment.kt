package app.onboarding2

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.NavHostFragment
import com.app.tgtg.R
import extensions.observeEvent
import utils.ViewUtils

/**
 * Base of the store sign-up steps: they share the activity's [OnboardingViewModel] (as [vm] and
 * [viewModel]) and its toolbar, and a step moves on by posting the navigation action's id as a
 * status event; a failed step's error is shown.
 */
open class BaseFragment : Fragment() {

    val vm: OnboardingViewModel by activityViewModels()

    val viewModel: OnboardingViewModel get() = vm

    /** The host screen's toolbar. */
    val toolBar: View get() = requireActivity().findViewById(R.id.storeSignupToolbar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A step moves on by its own actions only (a save sent twice must not move the next step).
        vm.statusEvent.observeEvent(viewLifecycleOwner) { action ->
            val nav = NavHostFragment.findNavController(this)
            if (nav.currentDestination?.getAction(action) != null) nav.navigate(action)
        }
        vm.errorEvent.observeEvent(viewLifecycleOwner) { ViewUtils.showError(requireActivity(), it) }
    }

    /** Drops views a step keeps for itself. */
    open fun clearCache() {}

    companion object {
        fun hideKeyboard(activity: Activity?) {
            val view = activity?.currentFocus ?: return
            (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
