/*
 * Builds the whole tile in its init block and sets its look through setSelectedState, which
 * callers can call again later to toggle it; the picture is added only when icon is not -1.
 */
package recommendation

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.app.tgtg.R
import utils.ViewUtils

/**
 * One selectable tile of the preferences screen: an optional picture over a label. A selected
 * tile is framed in the brand colour and fully opaque, an unselected one is faded.
 */
open class PreferenceTile(context: Context, label: CharSequence, @DrawableRes icon: Int, selected: Boolean) :
    LinearLayout(context) {

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        val padding = ViewUtils.dpToPx(8)
        setPadding(padding, padding, padding, padding)
        // Width 0 with weight 1 splits a horizontal parent's width evenly among the tiles.
        layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply {
            val margin = ViewUtils.dpToPx(4)
            setMargins(margin, margin, margin, margin)
        }
        isClickable = true
        if (icon != -1) {
            addView(ImageView(context).apply {
                setImageResource(icon)
                layoutParams = LayoutParams(ViewUtils.dpToPx(48), ViewUtils.dpToPx(48))
            })
        }
        addView(TextView(context).apply {
            text = label
            gravity = Gravity.CENTER
            setTextColor(ContextCompat.getColor(context, R.color.recommendation_tile_text))
        })
        // Called at the end of init so a new tile starts in the given state.
        setSelectedState(selected)
    }

    /**
     * Sets isSelected together with alpha 1 or 0.5 and the matching background drawable, so a
     * caller reading isSelected sees the same state the tile shows.
     */
    fun setSelectedState(selected: Boolean) {
        isSelected = selected
        alpha = if (selected) 1f else 0.5f
        setBackgroundResource(if (selected) R.drawable.recommendation_tile_selected else R.drawable.recommendation_tile)
    }
}
