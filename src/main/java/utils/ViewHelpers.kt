package utils

import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

/**
 * The app's own view and unit helpers, called from Kotlin and Java.
 * Members that stand for library code are not here: their callers use the library's name.
 */
object ViewHelpers {

    /** Clicks that follow the last accepted one within this time are ignored. */
    private const val SAFE_CLICK_INTERVAL_MS = 1000L

    private const val KM_PER_MILE = 1.609344

    /** Sets a click listener on [view] that ignores rapid repeat clicks. */
    @JvmStatic
    fun setOnSafeClickListener(view: View, action: (View) -> Unit) {
        var lastClickAt: Long? = null
        view.setOnClickListener { v ->
            val now = SystemClock.elapsedRealtime()
            val last = lastClickAt
            if (last != null && now - last < SAFE_CLICK_INTERVAL_MS) return@setOnClickListener
            lastClickAt = now
            action(v)
        }
    }

    /** Shows [view] when [visible], otherwise removes it from the layout (GONE). */
    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Sets the top and/or bottom margin of [view]; [mask] marks the sides left as they are
     * (1 left, 2 top, 4 right, 8 bottom), so 13 sets only the top and 7 only the bottom.
     */
    @JvmStatic
    fun setMargins(view: View, top: Int, bottom: Int, mask: Int) {
        view.setMargins(
            top = if (mask and 2 == 0) top else null,
            bottom = if (mask and 8 == 0) bottom else null
        )
    }

    /** Miles to kilometres (the distance slider and radius work in km). */
    @JvmStatic
    fun milesToKm(miles: Double): Double = miles * KM_PER_MILE

    @JvmStatic
    fun milesToKm(miles: Float): Double = milesToKm(miles.toDouble())

    /** True when [list] has entries. */
    @JvmStatic
    fun hasEntries(list: Collection<*>?): Boolean = list != null && list.isNotEmpty()

    /** Calls [action] with the text of [editText] after each change. */
    @JvmStatic
    fun afterTextChanged(editText: EditText, action: (String) -> Unit) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                action(s?.toString() ?: "")
            }
        })
    }
}

/** Same as [ViewHelpers.setVisible]: shows this view, or removes it from the layout. */
fun View.setVisible(visible: Boolean) = ViewHelpers.setVisible(this, visible)

/** Same as [ViewHelpers.setOnSafeClickListener]: a click listener that ignores rapid repeat clicks. */
fun View.setOnSafeClickListener(action: (View) -> Unit) = ViewHelpers.setOnSafeClickListener(this, action)

/** Sets the given margins of this view; a side passed as null keeps its margin. */
fun View.setMargins(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.setMargins(
        left ?: params.leftMargin,
        top ?: params.topMargin,
        right ?: params.rightMargin,
        bottom ?: params.bottomMargin
    )
    layoutParams = params
}
