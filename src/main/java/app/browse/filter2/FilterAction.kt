/*
 * Sealed set of filter-bar actions. Each subclass pairs a click callback with a fixed integer type
 * from 0 to 4, and three subclasses also carry a label, which TextAction lets callers reassign.
 */
package app.browse.filter2

import android.view.View

sealed class FilterAction(val type: Int, val action: (View) -> Unit) {
    class ResetAction(action: (View) -> Unit) : FilterAction(0, action)
    class ApplyAction(action: (View) -> Unit) : FilterAction(1, action)
    class ToggleAction(val label: String, action: (View) -> Unit) : FilterAction(2, action)
    class LabelledAction(val label: String, action: (View) -> Unit) : FilterAction(3, action)
    class TextAction(var label: String, action: (View) -> Unit) : FilterAction(4, action)
}
