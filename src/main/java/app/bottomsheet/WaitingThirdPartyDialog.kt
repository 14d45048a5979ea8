/*
 * Full-screen, non-cancelable dialog fragment shown while a payment completes with a third-party
 * provider. Its arguments choose the content: a logo drawable, a provider name string resource
 * used to format the descriptions, and an order id. The cancel button opens a confirmation popup
 * whose negative action runs CancelPaymentAction, which prefers cancelListener and falls back to
 * the host activity. Views are bound by hand in onCreateView, so binding exists only after that
 * call succeeds.
 */
package app.bottomsheet

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.DialogFragment
import utils.ViewHelpers
import app.databinding.WaitingThirdPartyBinding
import app.optin.LogoAnimationListener
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.app.tgtg.R

class WaitingThirdPartyDialog : DialogFragment() {

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: WaitingThirdPartyBinding
    /**
     * When null, CancelPaymentAction falls back to the host activity if it is an ItemViewActivity
     * or DonationActivity.
     */
    var cancelListener: CancelListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog is created, so the full-screen style applies to it.
        setStyle(STYLE_NORMAL, R.style.full_screen_dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        var view: View = inflater.inflate(R.layout.wait_for_third_party_view, container, false)
        // Resolves to the id of the first view missing from the layout
        var missingId: Int = if ((view.findViewById<LottieAnimationView>(R.id.animationLogo)) != null) {
            if ((view.findViewById<Button>(R.id.btnCancel)) != null) {
                if ((view.findViewById<TextView>(R.id.description_bottom)) != null) {
                    if ((view.findViewById<TextView>(R.id.description_middle)) != null) {
                        if ((view.findViewById<TextView>(R.id.description_top)) != null) {
                            if ((view.findViewById<ImageView>(R.id.paymentLogo)) != null) {
                                if ((view.findViewById<TextView>(R.id.title)) != null) {
                                    if ((view.findViewById<Guideline>(R.id.topGuideLine)) != null) {
                                        if ((view.findViewById<TextView>(R.id.tvHeader)) != null) {
                                            // All nine lookups succeeded, so each view is fetched
                                            // again as non-null and wrapped into the binding; the
                                            // early return skips the throw below.
                                            val animationLogo: LottieAnimationView = 
                                                            (view.findViewById<LottieAnimationView>
                                                            (R.id.animationLogo))
                                            val btnCancel: Button = (view.findViewById<Button>
                                                            (R.id.btnCancel))
                                            val descriptionBottom: TextView = (view.findViewById<TextView>
                                                            (R.id.description_bottom))
                                            val descriptionMiddle: TextView = (view.findViewById<TextView>
                                                            (R.id.description_middle))
                                            val descriptionTop: TextView = (view.findViewById<TextView>
                                                            (R.id.description_top))
                                            val paymentLogo: ImageView = (view.findViewById<ImageView>
                                                            (R.id.paymentLogo))
                                            val title: TextView = (view.findViewById<TextView>
                                                            (R.id.title))
                                            val topGuideLine: Guideline = (view.findViewById<Guideline>
                                                            (R.id.topGuideLine))
                                            val tvHeader: TextView = (view.findViewById<TextView>
                                                            (R.id.tvHeader))
                                            // The layout root must be a ConstraintLayout, or this
                                            // cast throws ClassCastException.
                                            view = view as ConstraintLayout
                                            this.binding = WaitingThirdPartyBinding(view, animationLogo, btnCancel, descriptionBottom, descriptionMiddle, descriptionTop, paymentLogo, title, topGuideLine, tvHeader)
                                            return view
                                        }
                                        else {
                                            R.id.tvHeader
                                        }
                                    }
                                    else {
                                        R.id.topGuideLine
                                    }
                                }
                                else {
                                    R.id.title
                                }
                            }
                            else {
                                R.id.paymentLogo
                            }
                        }
                        else {
                            R.id.description_top
                        }
                    }
                    else {
                        R.id.description_middle
                    }
                }
                else {
                    R.id.description_bottom
                }
            }
            else {
                R.id.btnCancel
            }
        }
        else {
            R.id.animationLogo
        }
        // Reached only when a lookup failed. Checks run from animationLogo to tvHeader, so only
        // the first missing view is reported, by its full resource name of the form
        // package:id/btnCancel.
        val number: Int = missingId
        val resourceName: String = view.getResources().getResourceName(number)
        val message: String = ("Missing required view with ID: ").plus(resourceName)
        throw NullPointerException(message)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start and stretches the dialog window to fill the screen in both
        // directions; if the fragment has no dialog, nothing changes.
        val dialog: Dialog? = getDialog()
        if (dialog != null) {
            val window: Window = dialog.getWindow()!!
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Applies the enter and exit animations to the dialog window; this is skipped when there
        // is no dialog or window.
        getDialog()?.getWindow()?.setWindowAnimations(R.style.waiting_third_party_popup_animation)
        // Back presses and outside taps do not dismiss the dialog.
        setCancelable(false)
        // requireArguments throws if the fragment was created without arguments. The card_outline
        // default is used only if the logo entry is not an Int, and a missing logo stays
        // INVISIBLE, so the layout keeps its space.
        if (requireArguments().containsKey("logo")) {
            binding.paymentLogo.setImageResource(requireArguments().getInt("logo", R.drawable.card_outline))
        } else {
            binding.paymentLogo.visibility = View.INVISIBLE
        }
        if (requireArguments().containsKey("name")) {
            // name holds a string resource id; its text fills both description templates, so a
            // template like "Open %s" with provider text Pay becomes "Open Pay".
            val providerName: String = requireContext().getString(requireArguments().getInt("name"))
            val middleText: String =
                requireContext().getString(R.string.waiting_third_party_description_middle).format(providerName)
            val bottomText: String =
                requireContext().getString(R.string.waiting_third_party_description_bottom).format(providerName)
            binding.descriptionMiddle.setText(middleText)
            binding.descriptionBottom.setText(bottomText)
        } else {
            // INVISIBLE rather than GONE, so the surrounding layout does not shift.
            binding.descriptionMiddle.visibility = View.INVISIBLE
            binding.descriptionBottom.visibility = View.INVISIBLE
        }
        // Loads the logo animation asset asynchronously and registers LogoAnimationListener, built
        // with 2 and this fragment, for the loaded result.
        LottieCompositionFactory.fromAsset(getContext(), "logo_animation.json")
            .addListener(LogoAnimationListener(2, this))

        // Read once and captured by the click handler; a missing orderId gives null, which
        // CancelPaymentAction logs as an empty string.
        val orderId:String? = requireArguments().getString("orderId")
        // Each click rebuilds the popup text and shows a new confirmation popup anchored to this
        // dialog's view.
        ViewHelpers.setOnSafeClickListener(binding.btnCancel) {
            val waitThirdParty:String
            // Same provider lookup as above; without a name, the description template is shown as
            // is.
            if (requireArguments().containsKey("name")) {
                val providerName: String = requireContext().getString(requireArguments().getInt("name"))
                waitThirdParty = getString(R.string.waiting_third_party_popup_description).format(providerName)
            } else {
                waitThirdParty = getString(R.string.waiting_third_party_popup_description)
            }

            ConfirmPopupBuilder(requireActivity()).apply {
                setAnchorView(requireView())
                animated = true
                setTitleRes(R.string.waiting_third_party_popup_title)
                descriptionText = waitThirdParty
                setPositiveTextRes(R.string.waiting_third_party_popup_positive_btn)
                // The positive choice runs no action, so this dialog stays open.
                setPositiveAction(EmptyAction)
                setNegativeTextRes(R.string.waiting_third_party_popup_negative_btn)
                // The negative choice cancels the payment, logs it and dismisses this dialog.
                negativeListener = CancelPaymentAction(this@WaitingThirdPartyDialog, orderId)
            }.show()
        }
    }

    /**
     * Implemented by hosts that handle cancel requests themselves instead of the activity
     * fallback; orderId may be null.
     */
    interface CancelListener {
        fun onCancelRequested(orderId: String?)
    }
}
