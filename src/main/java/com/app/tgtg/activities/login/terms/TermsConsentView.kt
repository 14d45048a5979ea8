package com.app.tgtg.activities.login.terms

import android.app.Activity
import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.app.tgtg.R
import com.app.tgtg.model.remote.Country

/**
 * The consent to the terms (and, with [setPrivacyEnabled], the privacy policy) of the chosen
 * country: a check box and the links to both texts. [setOnChecked] hears each change of the box.
 */
class TermsConsentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val checkBox = CheckBox(context)
    private val links = TextView(context)
    private var privacyEnabled = false

    init {
        orientation = VERTICAL
        checkBox.setText(R.string.login_terms_consent)
        links.movementMethod = LinkMovementMethod.getInstance()
        addView(checkBox)
        addView(links)
    }

    fun setPrivacyEnabled(enabled: Boolean) {
        privacyEnabled = enabled
    }

    /** Unchecks the consent. */
    fun resetSettings() {
        checkBox.isChecked = false
    }

    fun setOnChecked(listener: (Boolean) -> Unit) {
        checkBox.setOnCheckedChangeListener { _, checked -> listener(checked) }
    }

    fun setCountry(country: Country?) {
        checkBox.isEnabled = country != null
    }

    /** Shows the links to the terms and, when enabled, the privacy policy; empty ones are left out. */
    fun setUrls(activity: Activity, termsUrl: String, privacyUrl: String) {
        val parts = mutableListOf<String>()
        if (termsUrl.isNotEmpty()) parts += "<a href=\"$termsUrl\">${activity.getString(R.string.terms_terms_link)}</a>"
        if (privacyEnabled && privacyUrl.isNotEmpty()) parts += "<a href=\"$privacyUrl\">${activity.getString(R.string.terms_privacy_link)}</a>"
        links.text = HtmlCompat.fromHtml(parts.joinToString(" · "), HtmlCompat.FROM_HTML_MODE_LEGACY)
    }
}
