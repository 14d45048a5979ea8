package com.app.tgtg.activities.login.terms

import android.app.Activity
import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import formatting.PriceFormatter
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

    /**
     * Shows the links to the terms and, when enabled, the privacy policy, each opening in the app's web
     * page as the app's other terms links do; empty ones are left out.
     */
    fun setUrls(activity: Activity, termsUrl: String, privacyUrl: String) {
        val text = SpannableStringBuilder()
        fun link(label: Int, destination: String, url: String, title: Int) {
            if (text.isNotEmpty()) text.append(" · ")
            text.append(activity.getString(label), object : ClickableSpan() {
                override fun onClick(widget: View) = PriceFormatter.openWebView(activity, destination, url, title)
            }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (termsUrl.isNotEmpty()) link(R.string.terms_terms_link, "terms", termsUrl, R.string.webview_terms_and_condition_title)
        if (privacyEnabled && privacyUrl.isNotEmpty()) link(R.string.terms_privacy_link, "privacy", privacyUrl, R.string.webview_privacy_title)
        links.text = text
    }
}
