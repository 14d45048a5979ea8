/*
 * Binding for the checkout address form: name, e-mail, phone, country, street lines, Dutch-style
 * house number fields, postal code and city, plus back and continue buttons. bind casts the root
 * to LinearLayout and passes that same object again as rootLayout, so both properties always point
 * to one view. Every child lookup is asserted with !!, so any id missing from the layout throws
 * NullPointerException inside bind. contentRoot and keyboardSpacer carry @JvmField, so Java reads
 * them as public fields, while the other views are reached through getters.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.app.tgtg.R
import com.google.android.material.textfield.TextInputLayout

/** The view binding of layout/checkout_address_view.xml. */
class CheckoutAddressBinding private constructor(
    val root: LinearLayout,
    val rootLayout: LinearLayout,
    val ibBack: ImageButton,
    @JvmField val contentRoot: LinearLayout,
    val tilName: TextInputLayout,
    val etName: EditText,
    val tilEmail: TextInputLayout,
    val etEmail: EditText,
    val tilCountryCode: TextInputLayout,
    val etCountryCode: EditText,
    val etPhone: EditText,
    val phoneValidationLabel: TextView,
    val etCountry: EditText,
    val countryError: TextView,
    val addressOneLabel: TextView,
    val tilAddressOne: TextInputLayout,
    val etAddressOne: EditText,
    val nlAddressLayout: LinearLayout,
    val tilHouseNumber: TextInputLayout,
    val etHouseNumber: EditText,
    val additionLabelLayout: LinearLayout,
    val houseAdditionOptionalLabel: TextView,
    val etHouseNumberAddition: EditText,
    val address2Container: LinearLayout,
    val addressTwoLabelOptionalLabel: TextView,
    val etAddressTwo: EditText,
    val tilPostalCode: TextInputLayout,
    val etPostalCode: EditText,
    val tilCityName: TextInputLayout,
    val etCity: EditText,
    @JvmField val keyboardSpacer: View,
    val btnContinue: Button
) {
    companion object {
        /**
         * inflate has no parent argument: the XML root's layout params are dropped. The caller
         * must attach the returned root itself, for example as an activity's content view.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): CheckoutAddressBinding =
            bind(inflater.inflate(R.layout.checkout_address_view, null, false))

        /**
         * The order of the arguments must match the constructor's parameter order. Several
         * neighbours share a type, such as an EditText next to an EditText, so swapped ids would
         * still compile and only bind the wrong field. A root that is not a LinearLayout throws
         * ClassCastException.
         */
        @JvmStatic
        fun bind(root: View): CheckoutAddressBinding = CheckoutAddressBinding(
            root as LinearLayout,
            root,
            root.findViewById<ImageButton>(R.id.ibBack)!!,
            root.findViewById<LinearLayout>(R.id.contentRoot)!!,
            root.findViewById<TextInputLayout>(R.id.tilName)!!,
            root.findViewById<EditText>(R.id.etName)!!,
            root.findViewById<TextInputLayout>(R.id.tilEmail)!!,
            root.findViewById<EditText>(R.id.etEmail)!!,
            root.findViewById<TextInputLayout>(R.id.tilCountryCode)!!,
            root.findViewById<EditText>(R.id.etCountryCode)!!,
            root.findViewById<EditText>(R.id.etPhone)!!,
            root.findViewById<TextView>(R.id.phoneValidationLabel)!!,
            root.findViewById<EditText>(R.id.etCountry)!!,
            root.findViewById<TextView>(R.id.countryError)!!,
            root.findViewById<TextView>(R.id.addressOneLabel)!!,
            root.findViewById<TextInputLayout>(R.id.tilAddressOne)!!,
            root.findViewById<EditText>(R.id.etAddressOne)!!,
            root.findViewById<LinearLayout>(R.id.nlAddressLayout)!!,
            root.findViewById<TextInputLayout>(R.id.tilHouseNumber)!!,
            root.findViewById<EditText>(R.id.etHouseNumber)!!,
            root.findViewById<LinearLayout>(R.id.additionLabelLayout)!!,
            root.findViewById<TextView>(R.id.houseAdditionOptionalLabel)!!,
            root.findViewById<EditText>(R.id.etHouseNumberAddition)!!,
            root.findViewById<LinearLayout>(R.id.address2Container)!!,
            root.findViewById<TextView>(R.id.addressTwoLabelOptionalLabel)!!,
            root.findViewById<EditText>(R.id.etAddressTwo)!!,
            root.findViewById<TextInputLayout>(R.id.tilPostalCode)!!,
            root.findViewById<EditText>(R.id.etPostalCode)!!,
            root.findViewById<TextInputLayout>(R.id.tilCityName)!!,
            root.findViewById<EditText>(R.id.etCity)!!,
            root.findViewById<View>(R.id.keyboardSpacer)!!,
            root.findViewById<Button>(R.id.btnContinue)!!
        )
    }
}
