/*
 * Builds a rounded landing button entirely in code from a single type chosen in XML. The
 * constructor reads the attribute and maps it to a type from 1 to 3, defaulting to 1. FormatUtils
 * then supplies the icon, text colour, text and background for that type. One centred TextView
 * with the icon at its start is added as the only child. startAnimation makes the view visible
 * before animating it.
 */
package com.app.tgtg.customview

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.animation.Animation
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import buttons.FormatUtils
import com.app.tgtg.R
import common.ViewUtils
import styles.Styleables

class LandingContinueButton : LinearLayout {

    /**
     * defStyleAttr is 0 and R.style.rounded_button is the defStyleRes, so that style supplies
     * defaults that XML attributes override.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs,
        0,
        R.style.rounded_button
    ) {
        val buttonType = attrs?.let {
            val attributes = getContext().obtainStyledAttributes(
                it,
                Styleables.landingContinueButton,
                0, 0
            )
            // Index 0 is the only attribute read. Enum value 0 maps to 1, 1 to 2 and 2 to 3; any
            // value outside 0..2 throws ArrayIndexOutOfBoundsException.
            val type = if (attributes.hasValue(0)) {
                // Button types are 1-based ids in declaration order
                intArrayOf(1, 2, 3)[attributes.getInt(0, 0)]
            } else {
                1
            }
            // Recycled before the type is returned, since the TypedArray is not used afterwards.
            attributes.recycle()
            type
        } ?: 1

        val drawableResourceId = FormatUtils.getIcon(buttonType)
        val drawable = ContextCompat.getDrawable(getContext(), drawableResourceId)
        val drawableSize = ViewUtils.dpToPx(18)

        // Needed because setCompoundDrawables draws using the drawable's existing bounds. This
        // sizes the icon to 18 dp square.
        drawable?.setBounds(0, 0, drawableSize, drawableSize)

        val textView = TextView(getContext()).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
            }
            background = null
            // The text does not take clicks or focus, so touches reach this LinearLayout.
            isClickable = false
            isFocusable = false
            minWidth = 0
            minHeight = 0
            setAllCaps(true)
            typeface = ResourcesCompat.getFont(context, R.font.gilroy_black)
            setTextColor(
                ContextCompat.getColor(
                    context,
                    FormatUtils.getTextColor(buttonType)
                )
            )
            setText(FormatUtils.getText(buttonType))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)

            setCompoundDrawables(drawable, null, null, null)
            // This value is in pixels, not dp.
            compoundDrawablePadding = 40
        }

        addView(textView)

        val drawableId = FormatUtils.getBackground(buttonType)
        // A zero id keeps the background from the rounded_button style.
        if (drawableId > 0) {
            background = context.getDrawable(drawableId)
        }
    }

    override fun startAnimation(animation: Animation) {
        // Made visible before the animation starts, so an entrance animation on a hidden button
        // can be seen.
        visibility = VISIBLE
        super.startAnimation(animation)
    }
}
