package app.ui

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.window.OnBackInvokedDispatcher
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import bindings.FilterStore
import com.app.tgtg.R
import consent.ConsentCategory
import privacy.ConsentOptions
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The analytics consent dialog: "accept all" allows analytics and marketing, "save my choice"
 * allows analytics as the toggle says, "only necessary" and back allow neither. The choice is
 * saved as the tracking consent (see TrackingConsentViewModel), the opt-in is tracked, and the
 * dialog closes.
 */
class ConsentDialogFragment : HiltBaseFragment() {

    val viewModel: TrackingConsentViewModel by viewModels()

    /** Run after "accept all". */
    var onOptIn: (() -> Unit)? = null

    /** Run after "accept all" and "save my choice". */
    var onComplete: (() -> Unit)? = null

    /** Run after "only necessary" and back. */
    var onDismissed: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FilterStore.inflate(inflater, container)
        binding.toggle.isChecked = viewModel.settings.analyticsEnabled
        binding.btnAcceptAll.setOnClickListener {
            save(true, true, "Everything") { onOptIn?.invoke(); onComplete?.invoke() }
        }
        binding.btnSaveChoice.setOnClickListener {
            save(binding.toggle.isChecked, false, if (binding.toggle.isChecked) "Analytics" else "Necessary") { onComplete?.invoke() }
        }
        binding.btnNecessaryOnly.setOnClickListener { save(false, false, "Necessary") { onDismissed?.invoke() } }
        binding.btnNecessaryDetails.setOnClickListener { showNecessaryDetails() }
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Back closes the dialog as "only necessary" would, through handleBack.
        dialog.setOnKeyListener(BackKeyListener(this))
        if (Build.VERSION.SDK_INT >= 33) {
            dialog.onBackInvokedDispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, BackInvokedForwarder(this))
        }
        return dialog
    }

    /** What the technically necessary data covers, in a sheet tied to this dialog's lifetime. */
    private fun showNecessaryDetails() {
        val category = ConsentCategory(
            "BASIC_DATA_COLLECTION",
            R.string.privacy_tracking_consent_technically_necessary_header,
            R.string.privacy_tracking_consent_technically_necessary_detail_description,
            listOf(ConsentOptions.necessaryDetail(), ConsentOptions.necessaryExtraDetail())
        )
        CookiesDetailFragment().apply { arguments = Bundle().apply { putSerializable("Details", category) } }
            .show(childFragmentManager, "Cookies Detail Fragment")
    }

    /** Back: nothing beyond the necessary is allowed. */
    fun handleBack() {
        save(false, false, "Dismissed") { onDismissed?.invoke() }
    }

    private fun save(analytics: Boolean, marketing: Boolean, optIn: String, then: () -> Unit) {
        lifecycleScope.launch {
            // The choice is kept on the device first; a server that can't be reached hears it at the next save.
            runCatching { viewModel.saveConsent(analytics, marketing) }
                .onFailure { if (it is CancellationException) throw it }
            EventTrackingManager.logEvent(AnalyticsEvent.ACTION_TRACKING_OPTIN, "Opt_In", optIn)
            then()
            dismiss()
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
