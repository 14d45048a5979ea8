package filters

import java.util.Locale

/**
 * A collection window as text: [startMinutes] and [endMinutes] are minutes since midnight
 * (24:00 = 1440), shown as "17:30 - 19:00" or, in 12-hour format, "5:30 PM - 7:00 PM".
 */
class CollectionTimeFormatter(
    private val startMinutes: Int,
    private val endMinutes: Int,
    private val is24HourFormat: Boolean,
) {
    fun format(): String = time(startMinutes) + " - " + time(endMinutes)

    private fun time(minutes: Int): String {
        val hour = minutes / 60
        val minute = minutes % 60
        if (is24HourFormat) return String.format(Locale.ROOT, "%02d:%02d", hour, minute)
        val hour12 = if (hour % 12 == 0) 12 else hour % 12
        val suffix = if (hour in 12..23) "PM" else "AM"
        return String.format(Locale.ROOT, "%d:%02d %s", hour12, minute, suffix)
    }
}
