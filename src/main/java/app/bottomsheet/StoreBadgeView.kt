/*
 * Fills a badge row's icon, label and category title from StoreBadgeData once, in init. Child
 * views are looked up through an id-caching findChildView.
 */
package app.bottomsheet

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import badge.StoreBadgeData
import com.app.tgtg.R
import java.text.NumberFormat

class StoreBadgeView(context: Context, storeBadge: StoreBadgeData) : LinearLayout(context) {

    private val viewCache = mutableMapOf<Int, View>()

    init {
        inflate(context, R.layout.store_badge_layout, this)

        findChildView<ImageView>(R.id.imBadgeIcon)!!.setImageResource(storeBadge.iconRes)
        findChildView<TextView>(R.id.tvBadgeLabel)!!.text = storeBadge.getLabel(context)
        // The title resource is a format pattern. It receives the value formatted for the default
        // locale plus "+", so 1500 becomes "1,500+" in an English locale.
        findChildView<TextView>(R.id.tvCategoryTitle)!!.text = String.format(
            resources.getString(storeBadge.title),
            "${NumberFormat.getInstance().format(storeBadge.value)}+"
        )
    }

    /**
     * A cache hit returns the stored view. A miss calls findViewById, caches any non-null result
     * and returns null when the id is absent.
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
