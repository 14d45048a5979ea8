package viewbinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.app.tgtg.R

/** The view binding of layout/checkout_order_parcel_container.xml (the manufacture checkout dialog): the frame its steps are swapped in. */
class CheckoutOrderParcelContainerBinding private constructor(val root: FrameLayout) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CheckoutOrderParcelContainerBinding {
            val root = inflater.inflate(R.layout.checkout_order_parcel_container, parent, false) as FrameLayout
            if (attachToParent) parent?.addView(root)
            return CheckoutOrderParcelContainerBinding(root)
        }
    }
}
