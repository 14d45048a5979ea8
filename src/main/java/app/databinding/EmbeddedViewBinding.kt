/*
 * Holds the views of the embedded checkout layout: the donation toggles, quantity selector, price
 * parts list, buy and other-payment buttons, allergen and payment-option sections, terms, pickup
 * time, fee and 3DS warnings, and the content frame. inflate builds the view tree and passes its
 * root to bind. bind resolves each child by id and hands them to the private constructor in
 * declaration order. The root must be a LinearLayout.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.ToggleButton
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.app.tgtg.R

/** The view binding of layout/embedded_view.xml. */
class EmbeddedViewBinding private constructor(
    private val rootView: LinearLayout,
    val paymentIconsLayout: LinearLayout,
    val donationOne: ToggleButton,
    val donationTwo: ToggleButton,
    val donationThree: ToggleButton,
    val priceLoader: View,
    val quantityAndPrice: LinearLayout,
    val ivDecreaseQuantity: ImageView,
    val tvSelectedQuantity: TextView,
    val ivIncreaseQuantity: ImageView,
    val tvMaxQuantity: TextView,
    val priceParts: ListView,
    val btnBuy: Button,
    val btnPaymentOther: Button,
    val llAllergens: LinearLayout,
    val llAllergensList: LinearLayout,
    val btnAllergensPositive: Button,
    val llCheckout: LinearLayout,
    val llPaymentOptions: LinearLayout,
    val optionList: RecyclerView,
    val tvTerms: TextView,
    val tvSelectQuantity: TextView,
    val donationQuantitySelector: LinearLayout,
    val quantitySelector: LinearLayout,
    val tvStoreName: TextView,
    val tvItemName: TextView,
    val pickup: LinearLayout,
    val tvPickupTime: TextView,
    val llFeeWarning: LinearLayout,
    val ll3dsWarning: LinearLayout,
    @JvmField val flContent: FrameLayout,
) : ViewBinding {
    /**
     * Returns the LinearLayout that bind cast and passed as the first constructor argument.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): EmbeddedViewBinding {
            // The view is inflated without attaching, so the parent's layout params apply while
            // the add on the next line stays optional.
            val root = inflater.inflate(R.layout.embedded_view, parent, false)
            // A null parent means nothing is added, whatever attachToParent says.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): EmbeddedViewBinding = EmbeddedViewBinding(
            root as LinearLayout,
            root.findViewById(R.id.paymentIconsLayout)!!,
            root.findViewById(R.id.donationOne)!!,
            root.findViewById(R.id.donationTwo)!!,
            root.findViewById(R.id.donationThree)!!,
            root.findViewById(R.id.priceLoader)!!,
            root.findViewById(R.id.quantityAndPrice)!!,
            root.findViewById(R.id.ivDecreaseQuantity)!!,
            root.findViewById(R.id.tvSelectedQuantity)!!,
            root.findViewById(R.id.ivIncreaseQuantity)!!,
            root.findViewById(R.id.tvMaxQuantity)!!,
            root.findViewById(R.id.priceParts)!!,
            root.findViewById(R.id.btnBuy)!!,
            root.findViewById(R.id.btnPaymentOther)!!,
            root.findViewById(R.id.llAllergens)!!,
            root.findViewById(R.id.llAllergensList)!!,
            root.findViewById(R.id.btnAllergensPositive)!!,
            root.findViewById(R.id.llCheckout)!!,
            root.findViewById(R.id.llPaymentOptions)!!,
            root.findViewById(R.id.optionList)!!,
            root.findViewById(R.id.tvTerms)!!,
            root.findViewById(R.id.tvSelectQuantity)!!,
            root.findViewById(R.id.donationQuantitySelector)!!,
            root.findViewById(R.id.quantitySelector)!!,
            root.findViewById(R.id.tvStoreName)!!,
            root.findViewById(R.id.tvItemName)!!,
            root.findViewById(R.id.pickup)!!,
            root.findViewById(R.id.tvPickupTime)!!,
            root.findViewById(R.id.llFeeWarning)!!,
            root.findViewById(R.id.ll3dsWarning)!!,
            root.findViewById(R.id.llContainer)!!
        )
    }
}
