package com.app.tgtg.customview

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import databinding.AlertBannerBinding

import util.ViewUtils

class AlertBanner(context: Context?, attributeSet: AttributeSet?) :
    ConstraintLayout(context!!, attributeSet) {
    var binding: AlertBannerBinding

    init {
        binding = AlertBannerBinding.inflate(LayoutInflater.from(this.context), this, true)
    }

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

    fun setTagLine(tagLine: String?) {
        binding.tvTagLine.visibility = View.VISIBLE
        binding.tvTagLine.text = tagLine
    }

}
