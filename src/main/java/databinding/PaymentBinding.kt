/*
 * Wraps the payment sheet: a LinearLayout holding a card container, a Braintree CardForm, the
 * Adyen BcmcView, IdealSpinnerView, MbWayView and BlikView, a postal code field, a save-card row
 * with its switch, and the pay button. inflate builds the tree and bind looks up each view once.
 * The fields are @JvmField, so Java reads them as plain fields without getters, while the root is
 * private and reached through getRoot.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.viewbinding.ViewBinding
import com.adyen.checkout.bcmc.BcmcView
import com.adyen.checkout.blik.BlikView
import com.adyen.checkout.ideal.IdealSpinnerView
import com.adyen.checkout.mbway.MbWayView
import com.app.tgtg.R
import com.braintreepayments.cardform.view.CardForm
import com.google.android.material.textfield.TextInputLayout

/** The view binding of layout/payment.xml, the payment sheet. */
class PaymentBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val cardContainer: LinearLayout,
    @JvmField val braintreeCardForm: CardForm,
    @JvmField val bcmcView: BcmcView,
    @JvmField val idealView: IdealSpinnerView,
    @JvmField val mbwayView: MbWayView,
    @JvmField val blikView: BlikView,
    @JvmField val textInputLayoutPostalCode: TextInputLayout,
    @JvmField val saveCardLayout: LinearLayout,
    @JvmField val saveCardSwitch: SwitchCompat,
    @JvmField val btnPay: Button,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PaymentBinding {
            // A non-null parent only supplies LayoutParams here. The next line adds the view when
            // attachToParent is true.
            val root = inflater.inflate(R.layout.payment, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Every lookup ends in !!, so a missing id throws before the binding is built. Types are
         * inferred from the parameter each argument fills, so the order must match the
         * constructor.
         */
        @JvmStatic
        fun bind(root: View): PaymentBinding = PaymentBinding(
            root as LinearLayout,
            root.findViewById(R.id.cardContainer)!!,
            root.findViewById(R.id.braintreeCardForm)!!,
            root.findViewById(R.id.bcmcView)!!,
            root.findViewById(R.id.idealView)!!,
            root.findViewById(R.id.mbwayView)!!,
            root.findViewById(R.id.blikView)!!,
            root.findViewById(R.id.textInputLayoutPostalCode)!!,
            root.findViewById(R.id.saveCardLayout)!!,
            root.findViewById(R.id.saveCardSwitch)!!,
            root.findViewById(R.id.btnPay)!!,
        )
    }
}
