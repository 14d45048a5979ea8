/*
 * Builds one menu row in code as a horizontal LinearLayout: the title, then the breadcrumb and the
 * value at the right end, in that order. The row itself is clickable, so callers put the click
 * listener on it and fill it through the setters; an android:text attribute in XML sets the title.
 */
package app.morestuff

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes

/**
 * One row of the More tab's menu: a title, an optional value on the right, and a dot that marks
 * an expired payment method.
 */
class MenuItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val title = TextView(context).apply { setTextColor(0xFF000000.toInt()) }
    private val value = TextView(context).apply { setTextColor(0xFF000000.toInt()) }
    private val breadcrumb = TextView(context).apply {
        text = "\u25CF"
        setTextColor(0xFFD32F2F.toInt())
        visibility = View.GONE
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // 16 dp converted to pixels, used on every side; at density 2.0 that is 32 px.
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        isClickable = true
        // Width 0 with weight 1 makes the title fill whatever the breadcrumb and value leave,
        // which pushes them to the right.
        addView(title, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(breadcrumb)
        addView(value)
        // Only a resource reference is read; literal text in XML gives 0 and leaves the title
        // empty.
        attrs?.let { set ->
            val textRes = set.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0)
            if (textRes != 0) title.setText(textRes)
        }
    }

    fun setTitle(@StringRes titleRes: Int) {
        title.setText(titleRes)
    }

    fun setValue(text: String) {
        value.text = text
    }

    fun setTitleContentDescription(description: String) {
        title.contentDescription = description
    }

    /**
     * GONE rather than INVISIBLE, so a hidden dot takes no width and the value stays against the
     * edge.
     */
    fun setExpiredPaymentBreadcrumb(show: Boolean) {
        breadcrumb.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun getTitle(): CharSequence = title.text

    fun getValue(): CharSequence = value.text
}
