/*
 * Shows two time pickers stacked in an alert dialog, seeded from the filter state. Cancel changes
 * nothing, while OK writes the chosen times back into that same state object and sets it on the
 * activity's FilterViewModel, so observers of the collection time redraw.
 */
package filterui

import android.text.format.DateFormat
import android.widget.LinearLayout
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.filter.FilterState
import com.app.tgtg.R

/**
 * Picks the collection window of [filterState]: a start and an end time; OK writes both into the
 * state and tells the filter screen (its FilterViewModel.collectionTimeLiveData).
 */
class CollectionTimePickerDialog(private val activity: FragmentActivity, private val filterState: FilterState) {

    fun show() {
        val is24Hour = DateFormat.is24HourFormat(activity)
        val start = TimePicker(activity).apply {
            setIs24HourView(is24Hour)
            hour = filterState.startHour % 24
            minute = filterState.startMinute
        }
        val end = TimePicker(activity).apply {
            setIs24HourView(is24Hour)
            // The state may hold hour 24 for the end of the day, which a TimePicker can't show, so
            // it is taken modulo 24: an end of 24:00 shows as 00:00, and picking 00:00 again
            // stores 24.
            hour = filterState.endHour % 24
            minute = filterState.endMinute
        }
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(start)
            addView(end)
        }
        AlertDialog.Builder(activity)
            .setTitle(R.string.filter_collection_time_title)
            .setView(content)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                filterState.startHour = start.hour
                filterState.startMinute = start.minute
                // An end at midnight means the end of the day.
                filterState.endHour = if (end.hour == 0 && end.minute == 0) 24 else end.hour
                filterState.endMinute = end.minute
                // The view model comes from the activity's store, so this is the same instance
                // that any other holder scoped to this activity gets.
                ViewModelProvider(activity)[FilterViewModel::class.java].collectionTimeLiveData.value = filterState
            }
            .show()
    }
}
