package app.bottomsheet

import com.app.tgtg.model.remote.user.requests.UserAddress

/**
 * The address step of the manufacture (parcel) checkout dialog: the delivery-address form on the
 * address given so far (arguments "item" and "userAddress"). Its parent hears it through [Listener],
 * which answers the form: back shows the order again, a confirmed address is the one selected.
 */
class CheckoutAddressPickerFragment : CheckoutAddressFragment() {

    interface Listener : AddressDetailsListener {
        fun showOrderDetails()
        fun onAddressSelected(address: UserAddress)

        override fun onBackClicked() = showOrderDetails()

        override fun onAddressConfirmed(address: UserAddress) = onAddressSelected(address)
    }
}
