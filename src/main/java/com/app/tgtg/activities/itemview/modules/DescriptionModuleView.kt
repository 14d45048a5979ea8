package com.app.tgtg.activities.itemview.modules

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.repositories.ExperimentUtils

/**
 * The item screen's description module: the item's description text. The view component
 * (app.di.ViewInjector) gives it [experimentUtils].
 */
class DescriptionModuleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    lateinit var experimentUtils: ExperimentUtils
}
