/*
 * Builds one label/amount row. Init inflates the layout, picks a single text style from bold and
 * flags, and applies it to both text views. Child lookups go through findChildView, which caches
 * views by id.
 */
package app.bottomsheet

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.app.tgtg.R

@SuppressLint("ViewConstructor")
class CheckoutPriceRow(context: Context, label: String, amount: String, bold: Boolean, flags: Int) :
    LinearLayout(context, null, 0) {

    private val viewCache = mutableMapOf<Int, View>()

    // With bit 8 set in flags the bold argument is ignored and the regular style is used
    private val shouldBeBold = when(flags and 8) {
        // Example: flags 9 gives 9 and 8 = 8, so shouldBeBold is false. Flags 1 gives 0, so bold
        // is kept as passed.
        0 -> { bold }
        else -> false
    }

    init {
        inflate(context, R.layout.checkout_price_part_view, this)

        val font = if (shouldBeBold) R.style.body_medium_black else R.style.body_small_medium_gray

        findChildView<TextView>(R.id.tvLabel)!!.let {
            TextViewCompat.setTextAppearance(it, font)
            it.text = label
        }

        findChildView<TextView>(R.id.tvAmount)!!.let {
            TextViewCompat.setTextAppearance(it, font)
            it.text = amount
        }
    }

    /**
     * Returns the cached view for id when there is one. Otherwise it calls findViewById and caches
     * a non-null result. A missing id returns null and is looked up again on the next call, since
     * nothing is cached for it.
     */
    fun <T : View> findChildView(id: Int): T? {
        viewCache[id]?.let { return it as T }

        val view = findViewById<View?>(id)
        view?.also {
            viewCache[id] = it
        }
        return view as? T
    }

}
