package modules

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.app.tgtg.R
import com.app.tgtg.customview.FavoriteButton

/**
 * The item screen's module for a sold-out item: its heart makes the store a favourite, and the text
 * beside it tells what that brings (word when the store has food again).
 */
class SoldOutView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    class Binding(val message: TextView, val favoriteButton: FavoriteButton)

    val binding: Binding

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        LayoutInflater.from(context).inflate(R.layout.item_view_sold_out, this, true)
        binding = Binding(findViewById(R.id.soldOutMessage), findViewById(R.id.soldOutFavoriteButton))
    }

    /** Tells what the heart brings while the store is not a favourite, and that word will come once it is. */
    fun showFavorite(favorite: Boolean) {
        binding.message.setText(if (favorite) R.string.item_view_sold_out_favorited else R.string.item_view_sold_out_favorite)
    }
}
