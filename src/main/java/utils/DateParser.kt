package utils

import android.content.Context
import android.text.format.DateFormat
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.PickupInterval
import com.app.tgtg.model.remote.item.response.ItemState
import util.parse
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Date

/**
 * Server times (ISO-8601, e.g. "2026-12-15T18:30:00Z") for the screen, in the device's time zone
 * and formats unless said otherwise. One object for the util, utils and app.util spellings.
 */
object DateParser {

    private fun date(iso: String?): LocalDate =
        Instant.ofEpochMilli(iso.parse()).atZone(ZoneId.systemDefault()).toLocalDate()

    /** True when [iso] is a time still to come. */
    @JvmStatic
    fun isInFuture(iso: String?): Boolean = iso != null && iso.parse() > now()

    /** The clock time of [iso], in the device's 12/24-hour format. */
    @JvmStatic
    fun formatTime(context: Context, iso: String?): String = DateFormat.getTimeFormat(context).format(Date(iso.parse()))

    /** The date of [iso], in the device's medium date format. */
    @JvmStatic
    fun formatDate(context: Context, iso: String?): String = DateFormat.getMediumDateFormat(context).format(Date(iso.parse()))

    /** The start of a window: its time when it is today or tomorrow, else its date and time. */
    @JvmStatic
    fun formatStartTime(context: Context, iso: String?): String =
        if (isToday(iso.orEmpty()) || isTomorrow(iso.orEmpty())) formatTime(context, iso)
        else formatDate(context, iso) + " " + formatTime(context, iso)

    /** The clock time ("HH:mm") of [iso] in the time zone [zoneId] (a store's). */
    @JvmStatic
    fun formatTimeInZone(iso: String, zoneId: String): String =
        Instant.ofEpochMilli(iso.parse()).atZone(ZoneId.of(zoneId)).format(DateTimeFormatter.ofPattern("HH:mm"))

    /** The server's clock in milliseconds (see util.now). */
    @JvmStatic
    fun now(): Long = util.now()

    /** Same as [now]. */
    @JvmStatic
    fun currentMillis(): Long = now()

    /** Milliseconds of a server time; 0 when it is unreadable. */
    @JvmStatic
    fun parseToMillis(iso: String): Long = iso.parse()

    @JvmStatic
    fun isToday(iso: String): Boolean = date(iso) == LocalDate.now()

    @JvmStatic
    fun isTomorrow(iso: String): Boolean = date(iso) == LocalDate.now().plusDays(1)

    /** The number of calendar days from today to the day of [millis], as text ("3"). */
    @JvmStatic
    fun daysUntil(millis: Long): String =
        ChronoUnit.DAYS.between(LocalDate.now(), Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate()).toString()

    /** Milliseconds from the server's clock until [iso] (negative once it has passed). */
    @JvmStatic
    fun millisUntil(iso: String?): Long = iso.parse() - now()

    /** Whether [iso] is today or tomorrow; an unknown time counts as soon. */
    @JvmStatic
    fun isSoon(iso: String?): Boolean = iso == null || isToday(iso) || isTomorrow(iso)

    /** A pickup window as its start and end times ("18:00 - 18:30"). */
    @JvmStatic
    fun formatPickupTime(context: Context, interval: PickupInterval): String =
        formatTime(context, interval.intervalStart) + " - " + formatTime(context, interval.intervalEnd)

    /**
     * A pickup window with its day: the times alone when it is today or tomorrow, else the date
     * and the times; "closed" for a store that does not open today ([withDate] false: times only).
     */
    @JvmStatic
    fun formatPickupInterval(context: Context, interval: PickupInterval, itemState: ItemState?, withDate: Boolean): String {
        if (itemState == ItemState.INACTIVE_TODAY || interval.intervalStart == null || interval.intervalEnd == null) {
            return context.getString(R.string.store_item_label_closed)
        }
        val times = formatPickupTime(context, interval)
        return if (!withDate || isSoon(interval.intervalStart)) times else formatDate(context, interval.intervalStart) + " " + times
    }

    /** The moment of [iso], null when there is none. */
    @JvmStatic
    fun parseDate(iso: String?): Date? = iso?.let { Date(it.parse()) }

    /** [date] as a short date ("15 Dec"), empty for none. */
    @JvmStatic
    fun formatDate(date: Date?): String =
        date?.let { java.text.SimpleDateFormat("d MMM", java.util.Locale.getDefault()).format(it) }.orEmpty()
}
