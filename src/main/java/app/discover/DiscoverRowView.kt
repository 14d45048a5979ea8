/*
 * Base for Discover row views: a LinearLayout with XML-style constructors that subclasses fill
 * through setDiscoverRow.
 */
package app.discover

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import rows.BucketItem

abstract class DiscoverRowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {
    abstract fun setDiscoverRow(discoverRow: BucketItem)
}
