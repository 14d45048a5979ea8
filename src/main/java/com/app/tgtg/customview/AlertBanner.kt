/*
 * A ConstraintLayout that inflates the alert banner layout into itself and lets callers fill two
 * logo slots, a subtitle line and a tag line.
 */
package com.app.tgtg.customview

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import databinding.AlertBannerBinding

import utils.ViewUtils

class AlertBanner(context: Context?, attributeSet: AttributeSet?) :
    ConstraintLayout(context!!, attributeSet) {
    var binding: AlertBannerBinding

    init {
        binding = AlertBannerBinding.inflate(LayoutInflater.from(this.context), this, true)
    }

    /**
     * The context must be an Activity because it is cast for ViewUtils.loadImage. firstLogo true
     * fills slot 1, and false fills slot 2.
     */
    fun loadLogo(url: String?, firstLogo: Boolean) {
        ViewUtils.loadImage(
            context as Activity,
            url,
            if (firstLogo)
                binding.ivStoreLogo1
            else
                binding.ivStoreLogo2
        )
    }

    /** The banner's second line (the collection countdown, "tap here to view it" …). */
    fun setBannerText(text: String) {
        binding.tvSubtitle.visibility = View.VISIBLE
        binding.tvSubtitle.text = text
    }

    /**
     * Both text setters also make their line visible; a null tag line shows an empty line.
     */
    fun setTagLine(tagLine: String?) {
        binding.tvTagLine.visibility = View.VISIBLE
        binding.tvTagLine.text = tagLine
    }

}
