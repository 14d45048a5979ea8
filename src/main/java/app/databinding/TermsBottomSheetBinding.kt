/*
 * A plain holder of the terms sheet's views: continue and social login buttons, country title and
 * text, loading view, consent view and title. The caller passes each view into the public
 * constructor.
 */
package app.databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.app.tgtg.activities.login.terms.TermsConsentView
import com.app.tgtg.customview.TGTGLoadingView
import com.facebook.login.widget.LoginButton

/** The view binding of layout/terms_bottom_sheet.xml (built by TermsBottomSheet). */
class TermsBottomSheetBinding(
    private val rootView: ConstraintLayout,
    val btnContinue: Button,
    val btnFacebookLogin: LoginButton,
    val countryTitle: TextView,
    val etCountryText: TextView,
    val loading: TGTGLoadingView,
    val termsView: TermsConsentView,
    val title: TextView
) : ViewBinding {
    /**
     * Returns the ConstraintLayout root typed as View, as ViewBinding requires.
     */
    override fun getRoot(): View = rootView
}
