/*
 * Shows a tappable tag with the label of a BadOrderReason and a toggle. The toggle is not
 * clickable itself, so clicks land on the outer layout, and its checked state changes only through
 * setChecked.
 */
package app.bottomsheet

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.app.tgtg.R
import databinding.BadOrderRatingTagBinding
import rating.BadOrderReason

class BadOrderRatingTag(context: Context) : LinearLayout(context) {

    private var reason: BadOrderReason? = null
    private lateinit var binding: BadOrderRatingTagBinding

    init {
        binding = BadOrderRatingTagBinding.inflate(LayoutInflater.from(context), this, true)

        binding.tagToggle.apply {
            setButtonDrawable(null)
            setBackground(context.getDrawable(R.drawable.order_rating_tag_toggle))
            isClickable = false
        }

        isClickable = true
    }

    fun setReason(value: BadOrderReason) {
        reason = value
        binding.tagLabel.text = context.getString(value.labelResId)
    }

    /**
     * Throws if called before setReason, because reason starts as null.
     */
    fun getReason(): BadOrderReason = reason!!

    fun setChecked(value: Boolean) {
        binding.tagToggle.isChecked = value
    }

}
