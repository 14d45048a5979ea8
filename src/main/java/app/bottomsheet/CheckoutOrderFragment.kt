package app.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.app.tgtg.R
import com.app.tgtg.activities.checkout.viewmodels.EmbeddedCheckoutViewModel
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.user.requests.UserAddress

/**
 * The order step of the manufacture (parcel) checkout dialog: the parcel, its price, where it is
 * delivered and the way on to paying. Arguments "item" and, once given, "userAddress"; its parent
 * hears it through [Listener].
 */
class CheckoutOrderFragment : Fragment() {

    interface Listener {
        fun onGoToPayment()
        fun onDismissWithError()
        fun onClose()
        fun onError()
    }

    private val viewModel: EmbeddedCheckoutViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.checkout_order_parcel, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val listener = parentFragment as Listener
        val item = arguments?.getParcelable<Item>("item") ?: return listener.onError()
        if (viewModel.getOrderId() == null) return listener.onDismissWithError()
        view.findViewById<TextView>(R.id.tvItemName).text = item.displayName
        view.findViewById<TextView>(R.id.tvPrice).text = viewModel.formatPriceIncludingTaxes(viewModel.quantity)
        // Shown once the server holds it for this order (as Continue is enabled); the form still opens on the last one.
        val address = arguments?.getParcelable<UserAddress>("userAddress")?.takeIf { viewModel.addressSaved }
        view.findViewById<TextView>(R.id.tvAddress).text = address?.let {
            listOfNotNull(it.name, it.address1, it.streetName, it.houseNumber, it.address2, it.postalCode, it.city)
                .filter { part -> part.isNotBlank() }.joinToString(", ")
        } ?: getString(R.string.parcel_checkout_no_address)
        view.findViewById<Button>(R.id.btnAddress).setOnClickListener { viewModel.pickAddress() }
        view.findViewById<Button>(R.id.btnContinue).apply {
            isEnabled = viewModel.addressSaved
            setOnClickListener { listener.onGoToPayment() }
        }
        // Closed before an address is given, the parcel order is given up (it can't be paid without one).
        view.findViewById<View>(R.id.btnClose).setOnClickListener { if (viewModel.addressSaved) listener.onClose() else listener.onDismissWithError() }
    }
}
