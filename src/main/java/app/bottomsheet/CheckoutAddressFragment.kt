package app.bottomsheet

import android.os.Bundle
import android.text.method.DigitsKeyListener
import android.util.Patterns
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import utils.ViewHelpers
import com.app.tgtg.R
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.user.requests.UserAddress
import com.google.android.material.textfield.TextInputLayout
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import preferences.AppPreferences
import utils.ViewUtils
import ui.ViewFinder
import databinding.CheckoutAddressBinding
import order.dao.UserManager
import logging.AppLogger
import java.util.ArrayList
import java.util.Locale
import java.util.regex.Pattern

/**
 * Open so it can be subclassed; all outcomes go to the parent fragment, never to the activity.
 */
open class CheckoutAddressFragment : Fragment() {

    /**
     * Every call site casts parentFragment to this interface with as, so hosting this fragment
     * under a parent that does not implement it throws ClassCastException on the first callback.
     */
    interface AddressDetailsListener {
        fun onBackClicked()
        fun onAddressConfirmed(address: UserAddress)
        fun onError()
    }

    lateinit var binding: CheckoutAddressBinding
    private var item: Item? = null
    /**
     * Read once when the fragment is constructed and used only as a fallback for name, phone and
     * email when no userAddress argument is passed.
     */
    private val userData: UserData = UserManager.getUserData()
    @JvmField var hasChanges = false
    /**
     * Stays false until the first Continue click, so the validate methods attach their text
     * watchers exactly once instead of stacking a new watcher on every click.
     */
    private var listenersAttached = false

    /**
     * Stays empty until onViewCreated copies it from the item; every NL comparison in the class
     * depends on that value having been set.
     */
    private var countryIsoCode: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = CheckoutAddressBinding.bind(
            inflater.inflate(R.layout.checkout_address_view, container, false)
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without an item there is no pickup country, so the fragment reports onError and returns
        // before any prefill or click handler is installed.
        item = requireArguments().getParcelable("item")
        if (item == null) {
            (parentFragment as AddressDetailsListener).onError()
            return
        }
        countryIsoCode = item?.store?.storeLocation?.address?.pickupCountry?.isoCode!!
        // Locale with an empty language yields the country name in the device's default locale,
        // for example "NL" becomes Netherlands on an English device; this label becomes the
        // country hint and fills the country error text.
        val countryLabel = Locale("", countryIsoCode).displayCountry
        binding.run {
            // Dutch addresses use street, house number and addition fields instead of the second
            // address line, so the layouts are swapped and the postal hint shows the four-digit,
            // two-letter format.
            if (countryIsoCode == "NL") {
                address2Container.visibility = View.GONE
                nlAddressLayout.visibility = View.VISIBLE
                addressOneLabel.text = getString(R.string.mnu_checkout_address_address_1_nl)
                etAddressOne.hint = getString(R.string.mnu_checkout_address_street_name_hint)
                etPostalCode.hint = "1234 AB"
            }
            houseAdditionOptionalLabel.text =
                getString(R.string.mnu_checkout_address_optional_label_format).format(
                    getString(R.string.mnu_checkout_address_optional_label)
                )
            addressTwoLabelOptionalLabel.text =
                getString(R.string.mnu_checkout_address_optional_label_format).format(
                    getString(R.string.mnu_checkout_address_optional_label)
                )
            // Stretches the phone-prefix text view to the full field height and centres it so the
            // prefix lines up with the typed digits.
            val params = tilCountryCode.prefixTextView.layoutParams
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            tilCountryCode.prefixTextView.layoutParams = params
            tilCountryCode.prefixTextView.gravity = Gravity.CENTER
        }

        var hasAddressData = false
        // A userAddress argument takes precedence field by field over the cache; name and phone
        // fall back when they are null or empty, email and the address fields only when they are
        // null.
        if (arguments != null && requireArguments().containsKey("userAddress")) {
            val selectedAddress: UserAddress? =
                requireArguments().getParcelable("userAddress")

            // If selectedAddress is not null and have name / phone / email fill the fields with it otherwise use cached address
            val cachedAddress = AppPreferences.getCachedAddress()
            AppLogger.debug("Args | Address -> $selectedAddress | Cache -> $cachedAddress")
            val phoneNumber: String? =
                if (!selectedAddress?.phone.isNullOrEmpty()) selectedAddress?.phone
                else cachedAddress.phone

            val name =
                if (!selectedAddress?.name.isNullOrEmpty()) selectedAddress?.name else cachedAddress.name

            // Prefill the fields with the passed address or the cached one
            binding.run {
                etName.setText(name)
                etPhone.setText(digitsOnly(phoneNumber))
                etCountryCode.hint = UserManager.getAppSettings().phoneCountryCodeSuggestion
                val countryCodeDummy = UserManager.getAppSettings().phoneCountryCodeSuggestion
                val userPrefilledPhoneCode = userData.phoneCountryCode
                // Phone country code fallback chain: selected address, then cached address, then
                // the user's stored code, then the app-settings suggestion. For example, with no
                // selected code, an empty cached code and user code "45", the field shows 45.
                val phoneCountryCode =
                    if (userPrefilledPhoneCode.isNullOrEmpty()) countryCodeDummy else userPrefilledPhoneCode

                val cachedPhoneCode = cachedAddress.phoneCountryCode
                val cachedCountryCode =
                    if (cachedPhoneCode.isNullOrEmpty()) phoneCountryCode else cachedPhoneCode
                val phoneCountryCodeToSet = if (selectedAddress != null) {
                    val phoneCode = selectedAddress.phoneCountryCode
                    if (phoneCode.isNullOrEmpty()) cachedCountryCode else phoneCode
                } else {
                    cachedCountryCode
                }

                // The country code passes through digitsOnly, so a value such as "+31" is shown as
                // 31.
                etCountryCode.setText(digitsOnly(phoneCountryCodeToSet))
                etEmail.setText(selectedAddress?.email ?: cachedAddress.email)
            }
            fillAddressFields(selectedAddress, cachedAddress)
            binding.etAddressTwo.setText(selectedAddress?.address2 ?: cachedAddress.address2)
            binding.etPostalCode.setText(selectedAddress?.postalCode ?: cachedAddress.postalCode)
            binding.etCity.setText(selectedAddress?.city ?: cachedAddress.city)
            // In this branch only the passed address counts as prefilled, even when the cache
            // filled the fields; the flag is logged with the screen event below.
            hasAddressData =
                (selectedAddress?.address1 != null || selectedAddress?.streetName != null)

        } else {
            // Otherwise prefill with the cached address and the user data

            val address = AppPreferences.getCachedAddress()
            // Without arguments the cache is preferred, and the user profile is used only when a
            // cached value is null.
            binding.etName.setText(address.name ?: userData.name)
            binding.etPhone.setText(digitsOnly(address.phone ?: userData.phoneNumber))
            val countryCodeDummy = UserManager.getAppSettings().phoneCountryCodeSuggestion
            binding.etCountryCode.hint = countryCodeDummy
            val userPrefilledCountryCode = userData.phoneCountryCode
            val phoneCountryCode =
                if (userPrefilledCountryCode.isNullOrEmpty()) countryCodeDummy else userPrefilledCountryCode

            binding.etCountryCode.setText(
                digitsOnly(address.phoneCountryCode.run { if (isNullOrEmpty()) phoneCountryCode else this })
            )
            binding.etEmail.setText(address.email ?: userData.email)
            fillAddressFields(address, null)
            binding.etAddressTwo.setText(address.address2)
            binding.etPostalCode.setText(address.postalCode)
            binding.etCity.setText(address.city)
            hasAddressData = (address.address1 != null || address.streetName != null)
        }

        ViewHelpers.setOnSafeClickListener(binding.ibBack) {
            (parentFragment as AddressDetailsListener).onBackClicked()
        }
        // Every validator runs before the result is checked, so all invalid fields are highlighted
        // at once and all of them get their watchers on this first click.
        ViewHelpers.setOnSafeClickListener(binding.btnContinue) {
            var isNameOkay = validateInput("name", binding.tilName, binding.etName)
            val isEmailOkay = validateEmail()
            val isPostalCodeOkay = validateInput("postal", binding.tilPostalCode, binding.etPostalCode)
            val isCityOkay = validateInput("city", binding.tilCityName, binding.etCity)
            val isPhoneOkay = validatePhone()
            val isHouseNumberOkay: Boolean
            val isStreetOkay: Boolean
            val isAddress1Okay: Boolean
            val isZonedAddressValid: Boolean
            // Only one address scheme is validated per country; the flags of the other scheme are
            // set to false solely to satisfy definite assignment and are never reported for that
            // country.
            if (countryIsoCode == "NL") {
                isHouseNumberOkay = validateInput(
                    "houseNumber", binding.tilHouseNumber, binding.etHouseNumber,
                    null
                )
                isStreetOkay = validateInput("addressNl", binding.tilAddressOne, binding.etAddressOne,
                    null
                )
                isAddress1Okay = isHouseNumberOkay && isStreetOkay
                isZonedAddressValid = false
            } else {
                isZonedAddressValid = validateInput("addressDk", binding.tilAddressOne, binding.etAddressOne, null)
                isAddress1Okay = isZonedAddressValid
                isHouseNumberOkay = false
                isStreetOkay = false
            }
            // Set after the validators have run, so watchers were attached on this click and are
            // not attached again later.
            listenersAttached = true

            if (isNameOkay && isEmailOkay && isPostalCodeOkay && isCityOkay && isAddress1Okay && isPhoneOkay) {
                // Dutch addresses fill streetName, houseNumber and houseNumberAddition and leave
                // address1 and address2 null; other countries do the reverse.
                val address = UserAddress(
                    name = binding.etName.text.toString(),
                    email = binding.etEmail.text.toString(),
                    address1 = if (countryIsoCode != "NL") binding.etAddressOne.text.toString() else null,
                    address2 = if (countryIsoCode != "NL") binding.etAddressTwo.text.toString() else null,
                    postalCode = binding.etPostalCode.text.toString(),
                    city = binding.etCity.text.toString(),
                    country = item?.store?.storeLocation?.address?.pickupCountry?.isoCode!!,
                    streetName = if (countryIsoCode == "NL") binding.etAddressOne.text.toString() else null,
                    houseNumber = if (countryIsoCode == "NL") binding.etHouseNumber.text.toString() else null,
                    houseNumberAddition = if (countryIsoCode == "NL") binding.etHouseNumberAddition.text.toString() else null,
                )

                // Despite its name, this holds the phone number text; the phone and its country
                // code are copied into the address only when a phone number was entered.
                val countryCode = binding.etPhone.text
                if (countryCode != null && countryCode.isNotEmpty()) {
                    address.apply {
                        phone = digitsOnly(binding.etPhone.text.toString())
                        phoneCountryCode = digitsOnly(binding.etCountryCode.text.toString())
                    }
                }

                // Replaces the raw house number with its digits-and-spaces form when the
                // house-number view reports visible, for example "12a" becomes "12".
                if (binding.etHouseNumber.isVisible) {
                    val houseNumber = binding.etHouseNumber.text
                    if (houseNumber != null && houseNumber.isNotEmpty()) {
                        address.houseNumber = digitsOnly(binding.etHouseNumber.text.toString())
                    }
                }

                // Any non-empty text in the second address line is assigned to address2 here,
                // including in the Dutch branch where the constructor left it null.
                val addressTwo = binding.etAddressTwo.text
                if (addressTwo != null && addressTwo.isNotEmpty()) {
                    address.address2 = binding.etAddressTwo.text.toString()
                }
                (parentFragment as AddressDetailsListener).onAddressConfirmed(address)
            } else {
                // Field names are fixed English keys sent to analytics, not user-facing text;
                // Dutch addresses report Street and House_Number, others report Address.
                val missingFields = ArrayList<String>()
                if (!isNameOkay) missingFields.add("Name")
                if (!isEmailOkay) missingFields.add("Email")
                if (!isPostalCodeOkay) missingFields.add("Postal_Code")
                if (!isCityOkay) missingFields.add("City")
                if (countryIsoCode == "NL") {
                    if (!isStreetOkay) missingFields.add("Street")
                    if (!isHouseNumberOkay) missingFields.add("House_Number")
                } else {
                    if (!isZonedAddressValid) missingFields.add("Address")
                }
                if (!isPhoneOkay) missingFields.add("Phone")
                if (missingFields.isNotEmpty()) {
                    EventTrackingManager.logEvent(
                        AnalyticsEvent.SCREEN_CHECKOUT_ADDRESS_ERRORS,
                        "Missing",
                        missingFields
                    )
                }
            }
        }

        // The country cannot be changed here; tapping it only shows an error message that names
        // the pickup country.
        ViewHelpers.setOnSafeClickListener(binding.etCountry) {
            binding.countryError.text =
                getString(R.string.mnu_checkout_address_country_error).format(countryLabel)
        }

        binding.etCountry.apply {
            hint = countryLabel
        }


        // Registers a layout listener that receives the binding and this fragment on every global
        // layout pass for as long as the view tree lives.
        binding.rootLayout.viewTreeObserver.addOnGlobalLayoutListener(
            KeyboardVisibilityListener(binding, this)
        )

        // Unsigned, non-decimal digit listeners accept only 0 to 9 from the keyboard, so spaces
        // can appear in these fields only through prefilled text.
        binding.etCountryCode.keyListener = DigitsKeyListener.getInstance(false, false)
        binding.etPhone.keyListener = DigitsKeyListener.getInstance(false, false)

        EventTrackingManager.logEvent(
            AnalyticsEvent.SCREEN_CHECKOUT_ADDRESS,
            "Prefilled",
            hasAddressData
        )
    }

    /**
     * A null first address falls through to the second, and then to an empty string, so the fields
     * are always overwritten even when both sources lack a value.
     */
    private fun fillAddressFields(selectedAddress: UserAddress?, userPrefilled: UserAddress?) {
        binding.run {
            if (countryIsoCode == "NL") {
                etAddressOne.setText(selectedAddress?.streetName ?: userPrefilled?.streetName ?: "")
                etHouseNumber.setText(
                    selectedAddress?.houseNumber ?: userPrefilled?.houseNumber ?: ""
                )
                etHouseNumberAddition.setText(
                    selectedAddress?.houseNumberAddition ?: userPrefilled?.houseNumberAddition ?: ""
                )
            } else {
                etAddressOne.setText(
                    selectedAddress?.address1 ?: userPrefilled?.address1 ?: ""
                )
            }
        }
    }


    /**
     * The watcher receives the layout, both edit texts, the flags and this fragment, presumably to
     * revalidate while the user types; it is attached by the validate methods only while
     * listenersAttached is false.
     */
    private fun addValidationWatcher(
        tilParent: TextInputLayout?,
        editText: EditText,
        relatedEditText: EditText? = null,
        allowZero: Boolean = false,
        ignoreSpaces: Boolean = false
    ) {
        editText.addTextChangedListener(
            CardTextWatcher(allowZero, this, ignoreSpaces, tilParent, editText, relatedEditText)
        )
    }

    /**
     * Returns true only when the field, and the optional second field, contain text; whitespace
     * alone counts as text. On failure it sets the layout error, scrolls the layout into view, and
     * for the house number adds 2 dp of bottom padding under the addition label.
     */
    fun validateInput(from: String, layout: TextInputLayout?, et: EditText, editText2: EditText? = null) : Boolean {
        AppLogger.debug("validateInput  from = $from")
        var isFirstInputFieldOkay = false
        var isSecondInputFieldOkay = false
        if (!listenersAttached) {
            addValidationWatcher(layout, et, editText2)
            // Each field of a pair gets a watcher that refers back to the other field, so editing
            // either one can recheck both.
            editText2?.let { addValidationWatcher(layout, it, et) }
        }

        if (et.text?.toString().isNullOrEmpty()) {
            et.setBackgroundResource(R.drawable.checkout_address_background_error)
        } else {
            et.setBackgroundResource(R.drawable.checkout_address_background)
            isFirstInputFieldOkay = true
        }
        if (editText2 != null) {
            if (editText2.text?.toString().isNullOrEmpty()) {
                editText2.setBackgroundResource(R.drawable.checkout_address_background_error)
            } else {
                editText2.setBackgroundResource(R.drawable.checkout_address_background)
                isSecondInputFieldOkay = true
            }
        } else {
            isSecondInputFieldOkay = true
        }


        // The editText2 null test is redundant because isSecondInputFieldOkay is already true in
        // that case.
        return if (isFirstInputFieldOkay && (editText2 == null || isSecondInputFieldOkay)) {
            layout?.error = null
            true
        } else {
            layout?.error = context?.getString(R.string.mnu_checkout_address_validation_content)
            if ("houseNumber" == from) {
                binding.additionLabelLayout.setPadding(0, 0, 0, ViewUtils.dpToPx(2))
            }

            layout?.let { ViewFinder.ensureVisible(it) }
            false
        }
    }

    fun validateEmail(): Boolean {
        if (!listenersAttached) {
            addValidationWatcher(
                binding.tilEmail, binding.etEmail, null, true
            )
        }
        return if (binding.etEmail.text?.toString()
                .isNullOrEmpty()
        ) {
            binding.tilEmail.error =
                context?.getString(R.string.mnu_checkout_address_validation_content)
            ViewFinder.ensureVisible(binding.tilEmail)
            binding.etEmail.setBackgroundResource(R.drawable.checkout_address_background_error)
            false
        } else if (!Patterns.EMAIL_ADDRESS.matcher(binding.etEmail.text.toString()).matches()) {
            binding.tilEmail.error =
                context?.getString(R.string.mnu_checkout_address_validation_email)
            ViewFinder.ensureVisible(binding.tilEmail)
            binding.etEmail.setBackgroundResource(R.drawable.checkout_address_background_error)
            false
        } else {
            binding.tilEmail.error = null
            binding.etEmail.setBackgroundResource(R.drawable.checkout_address_background)
            true
        }
    }

    fun validatePhone(): Boolean {
        if (!listenersAttached) {
            // The phone fields have no TextInputLayout; their error is shown through
            // phoneValidationLabel instead of a layout error.
            addValidationWatcher(null, binding.etPhone, ignoreSpaces = true)
            addValidationWatcher(
                null,
                binding.etCountryCode,
                ignoreSpaces = true
            )
        }
        // The country code must be one to four digits with no spaces: "31" passes, "3 1" and
        // "12345" fail.
        val regexCountryCode = Pattern.compile("^([0-9]{1,4})$")
        // The phone may have an optional group of up to three digits in parentheses, followed by 4
        // to 14 digits or spaces, with surrounding whitespace allowed. For example "(06) 1234
        // 5678" matches as group 06 plus " 1234 5678".
        val regexPhone = Pattern.compile("^\\s*(?:[(]*(\\d{1,3})[)]*)?([0-9 ]{4,14})\\s*$")

        // The digitsOnly check rejects a code made only of spaces before the strict regex is
        // applied to the raw text.
        val isCountryCodeValid =
            digitsOnly(binding.etCountryCode.text.toString())
                .isNotEmpty() && regexCountryCode.matcher(binding.etCountryCode.text).matches()
        val isPhoneValid = if (binding.etPhone.text != null) binding.etPhone.text
            ?.isNotEmpty() == true && regexPhone.matcher(binding.etPhone.text).matches()
        else false

        if (isCountryCodeValid) {
            binding.etCountryCode.setBackgroundResource(R.drawable.checkout_address_background)
        } else {
            binding.etCountryCode.setBackgroundResource(R.drawable.checkout_address_background_error)
        }

        if (isPhoneValid) {
            binding.etPhone.setBackgroundResource(R.drawable.checkout_address_background)
        } else {
            binding.etPhone.setBackgroundResource(R.drawable.checkout_address_background_error)
        }
        // INVISIBLE rather than GONE keeps the label's space reserved, so showing the error does
        // not shift the layout.
        binding.phoneValidationLabel.visibility =
            if (isCountryCodeValid && isPhoneValid) View.INVISIBLE else View.VISIBLE

        return isCountryCodeValid && isPhoneValid
    }

    /**
     * For example "+31 (6) 12-34" becomes "31 6 1234"; a null input gives an empty string.
     */
    companion object {
        // Keeps only digits and spaces
        fun digitsOnly(input: String?) = input?.let { Pattern.compile("[^0-9 ]").matcher(it).replaceAll("") }.orEmpty()
    }
}
